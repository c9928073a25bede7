/*
 * Shows the live status of a spectrum scan inside a wizard page and records whether scan data
 * should be kept in memory for graphs or only saved to disk. A data source drives it through the
 * listener callbacks: scanWaiting shows a countdown, scanStarted copies the file name and start
 * date from the source's parameters, newSpectrumData advances the progress bar and current
 * frequency, scanError lights a warning label, and scanFinished detaches the panel and resets it.
 * Labels are shown or hidden by switching their text colour between a visible colour and this
 * panel's background colour. updateData parses the start date field back into the scan parameters,
 * and getVisTypesToDisplay reports which plot check boxes are ticked.
 */
package rfss.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ol.swing.SkinnedTextField;

import rfss.data.DataSource;
import rfss.data.ScanParameters;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.receiver.AR3000ACommandNotExecutedException;
import rfss.receiver.AR3000ASquelchTooHighException;
import rfss.util.Formatters;

/**
 * Acts as a listener twice over: for scan events from a data source, and for change events from
 * its own two radio buttons, which enable or disable the plot check boxes.
 */
public class ScanningInformationPanel extends SpectrumScanWizardPanel implements SpectrumDataSourceListener, ChangeListener {
     /**
      * Named from the runtime class, so a subclass logs under its own name.
      */
     private Logger logger = Logger.getLogger(this.getClass().getName());
     // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JProgressBar jProgressBar2;
    private javax.swing.JPanel informationPanel;
    private javax.swing.JTextField fileNameTxtField;
    private javax.swing.JLabel fileNameLabel;
    private javax.swing.JTextField startDateTxtField;
    private javax.swing.JLabel startDateLabel;
    private javax.swing.JRadioButton displayGraphsRBttn;
    private javax.swing.JRadioButton saveToFileRBttn;
    private javax.swing.JLabel scanProgressLabel;
    private javax.swing.JPanel scannerPanel;
    /**
     * Shows the frequency of the latest sample, formatted and followed by "MHz".
     */
    private ol.swing.SkinnedTextField currFreqLabel;
    /**
     * This and the next two labels always hold their text; they are hidden by painting that text
     * in the panel background colour and shown by switching to black or red.
     */
    private javax.swing.JLabel countdownIndicator;
    private javax.swing.JLabel squelchIndicator;
    private javax.swing.JLabel disconnectedIndicator;
    /**
     * The four plot check boxes are enabled only while the display-graphs radio button is
     * selected.
     */
    private JCheckBox visPlot3DCB;
    private JCheckBox visPlotFvS;
    private JCheckBox visPlotSNvF;
    private JCheckBox visPlotSNvS;
    
    /**
     * The parameters must be stored before initComponents runs, because it formats their start
     * date into the start date field.
     */
    public ScanningInformationPanel(ScanParameters sp) {
        this.setScanParameters(sp);
                
        // Title field inherited from the wizard panel base class, set before the components are
        // built.
        this.TITLE = "Spectrum Scan Status...";
        
        initComponents();
    }
    
    
    protected void setScanParameters(ScanParameters scanParameters) {
        super.setScanParameters(scanParameters);
    }
    /**
     * Returns true only when the start date text parses; the result of the superclass call is
     * discarded. On a parse failure the start date in the parameters keeps its old value, and the
     * error dialog appears only if showErrMsg is true.
     */
    public boolean updateData(boolean showErrMsg) 
    {
        super.updateData(showErrMsg);
        // set the date (if possible)
        try {
            logger.log(Level.FINE, "Start Date Txt: " + startDateTxtField.getText());
            // DateFormat.parse reads from the start of the text and throws ParseException if no
            // date can be read there, so the field must follow the pattern of
            // Formatters.dateTimeFormat.
            Date startDate = Formatters.dateTimeFormat.parse(startDateTxtField.getText());
            scanParameters.setStartDate( startDate );
            logger.log(Level.INFO, "Setting startDate to " + startDate.toString());
            return true;
        }
        catch (ParseException e) {
            logger.log(Level.INFO, "Could not parse Date \"" + startDateTxtField.getText() + "\"", e);
            // The dialog spells out the expected pattern so the user can correct the text and
            // retry.
            if (showErrMsg) JOptionPane.showMessageDialog(this, "Invalid Date: \"" + startDateTxtField.getText() + "\"" +
                "\n It must be of the form: \"yyyy-MM-dd HH:mm:ss.S EST\"\n", "Error", JOptionPane.ERROR_MESSAGE );
            return false;
        }
    }
    
    // implemented from SpectrumDataSourceListener interface
    public void newSpectrumData(SpectrumData d, int percentComplete) {
        // Once a sample arrives, the countdown and both error labels are hidden again, so a red
        // warning lasts only until the next piece of data.
        countdownIndicator.setForeground( this.getBackground() );
        squelchIndicator.setForeground( this.getBackground() );
        disconnectedIndicator.setForeground( this.getBackground() );
        // With the default range, 42 fills 42 percent of the bar; the default model clamps values
        // outside 0 to 100.
        jProgressBar2.setValue(percentComplete);
        currFreqLabel.setText( Formatters.displayFrequencyFormat.format(d.getFrequency()) + "MHz");
    }
    /**
     * Builds a new list of plot names in a fixed order (frequency, scan number, image plot, 3D
     * plot), whatever order the boxes were ticked in. Ticked boxes are counted even while
     * disabled. The list is empty if none are ticked, and its capacity of four matches the four
     * boxes.
     */
    public List getVisTypesToDisplay() {
        List l = new ArrayList(4);
        if (this.visPlotFvS.isSelected()) { l.add("Signal Strength vs Frequency"); }
        if (this.visPlotSNvS.isSelected()) { l.add("Signal Strength vs Scan Number"); }
        if (this.visPlotSNvF.isSelected()) { l.add("Signal Strength vs Frequency and Scan Number - Image Plot"); }
        if (this.visPlot3DCB.isSelected()) { l.add("Signal Strength vs Frequency and Scan Number - 3D Plot"); }
        return l;
    }
    
    /**
     * The two radio buttons share a ButtonGroup and display starts selected, so false means the
     * save-to-disk-only option was chosen.
     */
    public boolean saveToMemory() {
        return displayGraphsRBttn.isSelected();
    }
    
    /**
     * Re-enables the start date field and empties the progress bar; the frequency display and
     * indicator colours are left as they are.
     */
    public void reset() {
        startDateTxtField.setEnabled(true);
        jProgressBar2.setValue(0);
    }
    
    // implemented from SpectrumDataSourceListener interface
    public void scanWaiting(DataSource source, long countDown) {
        // The long countdown is cast to int before formatting, so values above Integer.MAX_VALUE
        // would wrap.
        countdownIndicator.setText("Waiting: " + Formatters.timeFormat.format((int)countDown));
        // Black makes the countdown text visible against the background.
        countdownIndicator.setForeground(Color.BLACK);
    }
    
    /**
     * Values come from the source's own parameters, not this panel's, so the file name and start
     * date shown are the ones the running scan uses.
     */
    public void scanStarted(DataSource scanner) {
        countdownIndicator.setForeground(this.getBackground());
        ScanParameters tmpScanParams = scanner.getScanParams();
        fileNameTxtField.setText(tmpScanParams.getFileName());
        startDateTxtField.setText( Formatters.dateTimeFormat.format(tmpScanParams.getStartDate()));
    }
    
    /**
     * Removing the listener first stops any later events from this source from reaching the panel,
     * which is then reset for reuse.
     */
    public void scanFinished(DataSource scanner) {
        scanner.removeSpectrumScanDataListener(this);
        this.reset();
    }
    
    /**
     * Only the two receiver exception types change the display; the disconnected or squelch label
     * turns red until newSpectrumData next restores the background colour. Any other exception is
     * only logged at WARNING.
     */
    public void scanError(Exception exception) {
        if (exception instanceof AR3000ACommandNotExecutedException) {
            disconnectedIndicator.setForeground( Color.RED);
        } else if (exception instanceof AR3000ASquelchTooHighException) {
            squelchIndicator.setForeground( Color.RED);
        } else {
            logger.log(Level.WARNING, "unkown error reported");
        }
    }
    
    /**
     * Called for every model change of either radio button, including rollover and press, so it
     * simply re-reads the selection each time; repeated calls give the same result. Ticked check
     * boxes keep their state while disabled.
     */
    public void stateChanged(ChangeEvent e) {
        if (displayGraphsRBttn.isSelected()) {
            visPlot3DCB.setEnabled(true);
            visPlotFvS.setEnabled(true);
            visPlotSNvF.setEnabled(true);
            visPlotSNvS.setEnabled(true);
        } else {
            visPlot3DCB.setEnabled(false);
            visPlotFvS.setEnabled(false);
            visPlotSNvF.setEnabled(false);
            visPlotSNvS.setEnabled(false);
        }
    }
    
    /**
     * Builds two titled panels stacked in this panel's grid: information in the first row and
     * scanner below it. Inside the information panel, row 0 holds the display radio button, rows 1
     * to 4 hold the check box and labelled icon pairs, row 5 the save radio button, and rows 6 and
     * 7 the file name and start time fields.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jProgressBar2 = new javax.swing.JProgressBar();
        informationPanel = new javax.swing.JPanel();
        fileNameTxtField = new javax.swing.JTextField();
        fileNameLabel = new javax.swing.JLabel();
        startDateTxtField = new javax.swing.JTextField();
        startDateLabel = new javax.swing.JLabel();
        displayGraphsRBttn = new javax.swing.JRadioButton();
        saveToFileRBttn = new javax.swing.JRadioButton();
        scanProgressLabel = new javax.swing.JLabel();
        scannerPanel = new javax.swing.JPanel();
        currFreqLabel = new ol.swing.SkinnedTextField("0000.0000MHz");
        countdownIndicator = new javax.swing.JLabel();
        squelchIndicator = new javax.swing.JLabel();
        disconnectedIndicator = new javax.swing.JLabel();
        // The group makes the two radio buttons mutually exclusive; buttons added to it stay
        // linked after this local variable goes out of scope.
        ButtonGroup displayOrSave = new ButtonGroup();
        // The initial selection is made before the change listeners are added, so no stateChanged
        // call arrives while the check boxes are still unassigned; the boxes start enabled, which
        // matches this choice.
        displayGraphsRBttn.setSelected(true);
        displayGraphsRBttn.addChangeListener(this);
        saveToFileRBttn.addChangeListener(this);
        displayOrSave.add(displayGraphsRBttn);
        displayOrSave.add(saveToFileRBttn);
        visPlot3DCB = new JCheckBox();
        visPlotFvS = new JCheckBox();
        visPlotSNvF = new JCheckBox();
        visPlotSNvS = new JCheckBox();
        // With only this box ticked by default, getVisTypesToDisplay initially returns just
        // "Signal Strength vs Frequency".
        visPlotFvS.setSelected(true);
        
        setLayout(new java.awt.GridBagLayout());
        
        informationPanel.setLayout(new java.awt.GridBagLayout());
        
        informationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Information"));
        
        fileNameTxtField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        fileNameTxtField.setPreferredSize(new java.awt.Dimension(300, 20));
        // Starts out showing the rfss.data.dir system property; scanStarted replaces it with the
        // scan's file name. It is read-only.
        fileNameTxtField.setText(System.getProperty("rfss.data.dir"));
        fileNameTxtField.setEditable(false);
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 6;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        informationPanel.add(fileNameTxtField, gridBagConstraints2);
        
        fileNameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        
        fileNameLabel.setText("File Name: ");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 6;
        gridBagConstraints2.ipady = 5;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(fileNameLabel, gridBagConstraints2);
        
        startDateTxtField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        startDateTxtField.setPreferredSize(new java.awt.Dimension(300, 20));
        // Unlike the file name field, this field is editable, and updateData parses its text back,
        // so it is filled using the same formatter that updateData parses with.
        startDateTxtField.setText( Formatters.dateTimeFormat.format(scanParameters.getStartDate()) );
        
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        informationPanel.add(startDateTxtField, gridBagConstraints2);
        
        startDateLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        
        startDateLabel.setText("Start Time: ");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.ipady = 5;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(startDateLabel, gridBagConstraints2);
        
        displayGraphsRBttn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        
        displayGraphsRBttn.setText("Display Graphs (not recommended for large scans)");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(displayGraphsRBttn, gridBagConstraints2);
        
        visPlotFvS.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(visPlotFvS, gridBagConstraints2);
        // The same constraints object is reused with only gridx changed, placing the descriptive
        // label in the same row as its check box; GridBagLayout keeps its own copy of the
        // constraints on each add, so this change does not move the check box.
        gridBagConstraints2.gridx = 2;
        informationPanel.add( new JLabel( "Signal Strength vs Frequency", Icons.plotGreenTreeIcon, JLabel.LEFT), gridBagConstraints2);
        
        visPlotSNvS.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(visPlotSNvS, gridBagConstraints2);
        gridBagConstraints2.gridx = 2;
        informationPanel.add( new JLabel( "Signal Strength vs Scan Number", Icons.plotRedTreeIcon, JLabel.LEFT), gridBagConstraints2);
        
        visPlotSNvF.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(visPlotSNvF, gridBagConstraints2);
        gridBagConstraints2.gridx = 2;
        informationPanel.add( new JLabel( "Signal Strength vs Frequency and Scan Number - Image Plot", Icons.plotAreaTreeIcon, JLabel.LEFT), gridBagConstraints2);
        
        visPlot3DCB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(visPlot3DCB, gridBagConstraints2);
        gridBagConstraints2.gridx = 2;
        informationPanel.add( new JLabel( "Signal Strength vs Frequency and Scan Number - 3D Plot", Icons.plot3dTreeIcon, JLabel.LEFT), gridBagConstraints2);
        
        
        saveToFileRBttn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        
        saveToFileRBttn.setText("Save to disk only");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        informationPanel.add(saveToFileRBttn, gridBagConstraints2);

        
        // No gridx or gridy is set, so the relative default puts the information panel in the
        // first cell.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(informationPanel, gridBagConstraints1);
        
        scannerPanel.setLayout(new java.awt.GridBagLayout());
        
        scannerPanel.setBorder(new TitledBorder(new EtchedBorder(), "Scanner"));
        
        countdownIndicator.setText("Countdown");
        // Hidden at start; scanWaiting turns it black.
        countdownIndicator.setForeground( this.getBackground() );
        
        
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        scannerPanel.add(countdownIndicator, gridBagConstraints3);
        
        squelchIndicator.setText("Squelch too high");
        squelchIndicator.setForeground( this.getBackground() );
        
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        scannerPanel.add(squelchIndicator, gridBagConstraints3);
        
        disconnectedIndicator.setText("Disconnected");
        disconnectedIndicator.setForeground( this.getBackground() );
        
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        scannerPanel.add(disconnectedIndicator, gridBagConstraints3);
        
        // The large frequency display spans both indicator rows in column 3 and is anchored to the
        // top right.
        currFreqLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 36));
        currFreqLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.ipady = 3;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHEAST;
        scannerPanel.add(currFreqLabel, gridBagConstraints3);
        
        scanProgressLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        
        scanProgressLabel.setText("Scan Progress...");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        
        jProgressBar2.setValue(0);
        
        // The progress bar spans four columns in row 2, under the indicators and the frequency
        // display.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        scannerPanel.add(jProgressBar2, gridBagConstraints1);
        
        // Row 1 places the scanner panel below the information panel; both fill their cells.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(scannerPanel, gridBagConstraints1);
        
    }//GEN-END:initComponents
}
