/*
 * Converts a scan data file chosen by the user into a CSV file and shows the conversion's
 * progress. Convert checks the source and destination, then builds a file reader with this frame
 * as its handler. When the reader calls paramsLoaded, a CSV writer is created from the reader's
 * scan parameters and registered, together with this frame, as a listener on the reader. From then
 * on the frame only mirrors progress: newSpectrumData moves the bar, and scanFinished sets the
 * completion text and unregisters the frame. The frame is hidden rather than disposed, so the same
 * instance can be shown again for further conversions.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.DataFileHandler;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanDataCSVFileWriter;
import rfss.data.SpectrumScanDataFileReader;

public class FileConvertFrame extends JFrame implements ActionListener,
        DataFileHandler, SpectrumDataSourceListener {

    /**
     * These three action commands are set on the buttons in initComponents and compared in
     * actionPerformed.
     */
    private static final String CMD_CONVERT = "Convert";

    private static final String CMD_CANCEL = "Cancel";

    private static final String CMD_BROWSE = "Browse";

    private JPanel buttonsPanel;

    private JButton convertBttn;

    private JButton cancelBttn;

    private JPanel topPanel;

    private JSeparator jSeparator1;

    private JPanel mainPanel;

    private JTextField sourceFiletxt;

    private JLabel sourceLbl;

    private JButton browseButton;

    private JTextField destFiletxt;

    private JLabel destLbl;

    /**
     * Status line whose text follows the conversion's stages: loading parameters, writing the
     * header, converting, and complete.
     */
    private JLabel progressTxt;

    private JProgressBar progressBar;

    public FileConvertFrame() {
        super();
        initComponents();
        SwingUtils.centerOnScreen(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Dispatches on the button's action command; a command that matches none of the three
        // constants is ignored.
        String command = e.getActionCommand();
        if (command.equals(CMD_CANCEL)) {
            // Cancel only hides the window and re-centres it, leaving the fields and any reader
            // already started as they are.
            hide();
            SwingUtils.centerOnScreen(this);
        } else if (command.equals(CMD_CONVERT)) {

            // Both paths come straight from the text fields, so a relative path resolves against
            // the JVM's working directory.
            File sourceFile = new File(sourceFiletxt.getText());
            File destFile = new File(destFiletxt.getText());

            // A missing source aborts with an error dialog before anything is created or
            // overwritten.
            if (!sourceFile.exists()) {
                JOptionPane.showMessageDialog(this, new StringBuffer("File \"")
                        .append(sourceFile.getAbsolutePath()).append(
                                "\" does not exist!").toString(),
                        "File not found.", JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (destFile.exists()) {
                int result = JOptionPane
                        .showConfirmDialog(
                                this,
                                "Destination file aready exists.Are you sure you want to overwrite it ?",
                                "Overwrite file", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                // The conversion goes on only when the user answers Yes.
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // The field is rewritten with the absolute path because paramsLoaded later reads the
            // destination from this field, not from destFile.
            destFiletxt.setText(destFile.getAbsolutePath());
            convertFile(sourceFile);

        } else if (command.equals(CMD_BROWSE)) {
            String fileName = "";
            // The chooser is shared through Main, so the XML filter set here is cleared again at
            // the end, whether or not a file was chosen.
            final JFileChooser fileChooser = Main.fileChooser;
            fileChooser.setCurrentDirectory(new File(System
                    .getProperty("rfss.data.dir")));
            fileChooser.setApproveButtonText("Select");
            fileChooser.setFileFilter(XMLDataFileFilter.instance);
            int returnVal = fileChooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                fileName = fileChooser.getSelectedFile().getAbsolutePath();
                sourceFiletxt.setText(fileName);
                // Suggests a CSV file beside the source: /data/scan1.xml becomes /data/scan1.csv.
                // Only a lowercase .xml at the very end is replaced, so any other name is copied
                // unchanged.
                destFiletxt.setText(fileName.replaceAll("\\.xml$", ".csv"));
            }
            fileChooser.setFileFilter(null);
        }
    }

    // DataFileHandler Impl
    public void paramsLoaded(SpectrumScanDataFileReader reader) {
        // Runs when the reader built in convertFile reports its parameters; the destination path
        // is read from the field at this moment, not when Convert was pressed.
        progressTxt.setText("Writing CSV Header Information...");
        SpectrumScanDataCSVFileWriter csvFilewriter = new SpectrumScanDataCSVFileWriter(
                reader.getScanParams(), destFiletxt.getText());
        reader.addSpectrumScanDataListener(this);
        reader.addSpectrumScanDataListener(csvFilewriter);
        // The writer is sent scanStarted directly here, with the reader as its source, rather than
        // through the reader.
        csvFilewriter.scanStarted(reader);
        progressTxt.setText("Converting data");
    }

    // end DataFileHandler Impl

    // Beginning SpectrumDataSourceListener Impl

    public void newSpectrumData(SpectrumData spectrumData, int percentComplete) {
        // JProgressBar defaults to a 0 to 100 range, so the percentage is used as is; a value of
        // 50 fills half the bar.
        progressBar.setValue(percentComplete);
        progressBar.repaint();
    }

    public void scanWaiting(DataSource source, long countDown) {
    }

    public void scanStarted(DataSource source) {
    }

    public void scanFinished(DataSource source) {
        progressTxt.setText("Conversion Complete!");
        // Only this frame is removed; the CSV writer stays registered on the reader.
        source.removeSpectrumScanDataListener(this);
    }

    public void scanError(Exception exception) {
    } // end SpectrumDataSourceListener Impl

    private void convertFile(File sourceFile) {
        // The reader gets this frame as its DataFileHandler so that it can call paramsLoaded back;
        // the reader is not kept in a field, and only its callbacks reach the frame.
        final SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(
                this, sourceFile.getAbsolutePath());
        progressTxt.setText("Loading Parameters...");
        reader.startReadingFile();
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        this.setIconImage(Icons.excelFrameIcon.getImage());

        buttonsPanel = new JPanel();
        convertBttn = new JButton();
        cancelBttn = new JButton();
        topPanel = new JPanel();
        jSeparator1 = new JSeparator();
        // The form is a four-row grid: the source label, field and Browse button; the destination
        // label and field; then the status text and the progress bar, each spanning all three
        // columns.
        mainPanel = new JPanel(new GridBagLayout());

        sourceLbl = new JLabel("Source: ");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;

        mainPanel.add(sourceLbl, gbc);

        // The 50 columns set the preferred width that pack uses; the destination field has no
        // column count and is stretched to that column width by its horizontal fill.
        sourceFiletxt = new JTextField(50);
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(sourceFiletxt, gbc);

        browseButton = new JButton("Browse");
        browseButton.setActionCommand(CMD_BROWSE);
        browseButton.addActionListener(this);
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;

        mainPanel.add(browseButton, gbc);

        destLbl = new JLabel("Destination: ");
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;

        mainPanel.add(destLbl, gbc);

        destFiletxt = new JTextField();
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(destFiletxt, gbc);

        progressTxt = new JLabel();
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        mainPanel.add(progressTxt, gbc);

        progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(progressBar, gbc);

        // The buttons sit right-aligned in a strip on the content pane's south edge.
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        convertBttn.setText("Convert");
        convertBttn.setActionCommand(CMD_CONVERT);
        convertBttn.addActionListener(this);

        buttonsPanel.add(convertBttn);

        cancelBttn.setText("Cancel");
        cancelBttn.setActionCommand(CMD_CANCEL);
        cancelBttn.addActionListener(this);

        buttonsPanel.add(cancelBttn);

        getContentPane().add(buttonsPanel, java.awt.BorderLayout.SOUTH);

        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        topPanel.setLayout(new java.awt.BorderLayout());

        topPanel.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        topPanel.add(mainPanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);

        setTitle("Convert Data File");
        setResizable(false);
        // HIDE_ON_CLOSE matches Cancel: closing the window hides it and keeps its state.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // pack sizes the frame from the preferred sizes above, and with resizing off that size
        // stays. Centring comes after pack so the final size is used.
        pack();
        SwingUtils.centerOnScreen(this);
    }

}
