/*
 * Builds one page of a scan wizard that edits the settings for an AR3000A receiver and writes them
 * into a shared ScanParameters object. The constructor builds the widgets, copies the current
 * parameters into them, and only then attaches listeners, so filling the fields fires no events.
 * Each key release in a numeric field, or each item change in a combo box, calls
 * updateData(false). That call saves the serial port and baud rate to user Preferences and, unless
 * the parameters are locked, parses every field back into ScanParameters. The panel then shows the
 * per-spectrum and total time estimates that the object computes. updateData(true) does the same
 * work but reports bad input in a dialog.
 */
package rfss.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rfss.data.ScanParameters;
import rfss.receiver.AR3000A;
import rfss.util.Formatters;

/**
 * The panel is its own KeyListener and ItemListener, and both kinds of event end in
 * updateEstimations. Every accepted keystroke or selection is therefore pushed into the shared
 * ScanParameters straight away.
 */
public class AR3000AParametersPanel
    extends SpectrumScanWizardPanel
    implements KeyListener, ItemListener {
    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());

    private JLabel receiverPortLabel;
    private JLabel receiverBaudLabel;
    private JLabel startFLabel;
    private JLabel stopFLabel;
    private JLabel incrementLabel;
    private JLabel sampleTimeLabel;
    private JLabel spectrumIterLabel;
    private JLabel spectrumDelayLabel;
    private JLabel attenuatorLabel;
    private JLabel modeLabel;
    private JLabel shortWaveSettingLabel;
    /**
     * updateData writes the selection to Preferences under CommPortLabel, and initComponents
     * restores it from there. No listener is attached to this box.
     */
    private JComboBox receiverPort;
    /**
     * updateData casts the items to String and parses them with Integer.parseInt, so they are
     * decimal strings. Changing the rate does not refresh the estimates, because no listener is
     * attached.
     */
    private JComboBox receiverBaud;
    private JTextField startFTxtField;
    private JTextField stopFtxtField;
    private JTextField incrementTxtField;
    /**
     * The dwell per frequency step is in milliseconds and is parsed with Integer.parseInt. Text
     * such as 50.5 or a value with spaces around it is rejected.
     */
    private JTextField sampleTimeTxtField;
    private JTextField spectrumIterTxtField;
    /**
     * The wait between scans is in hours and is parsed as a double. For example, 0.5 means half an
     * hour. The value is passed to setIterationsSleep.
     */
    private JTextField spectrumDelayTxtField;
    private JComboBox modeCB;
    private JComboBox attenuatorComboBx;
    private JComboBox shortWavePreampComboBx;
    private JLabel msLabel0;
    private JLabel hrsLabel;
    private JLabel mHzLabel0;
    private JLabel mHzLabel1;
    private JLabel mHzLabel2;
    private JSeparator jSeparator2;
    private JLabel timeRemLabel;
    private JLabel totalTimeRemLabel;
    /**
     * Shows the placeholder text until the first key release or item change, because the
     * constructor does not call updateEstimations.
     */
    private JLabel eachSpectrumTime;
    private JLabel allSpectrumsTime;

    /** Creates new form AR3000AParametersPanel */
    public AR3000AParametersPanel(ScanParameters sp) {
        TITLE = "Setup the AR3000A Receiver";
        // initComponents must run first, because setScanParameters and initListeners both
        // dereference the widgets it creates.
        initComponents();
        setScanParameters(sp);
        // Listeners are attached last. Otherwise the setSelectedIndex and setSelectedItem calls in
        // setScanParameters would fire itemStateChanged, which would run updateData and write the
        // half-filled form back into the parameters during construction.
        initListeners();
    }

    /**
     * Returns true when every field was applied or the parameters are locked. Returns false when a
     * field fails to parse or a setter throws. The base-class result is discarded, so only the
     * parsing below decides the return value.
     */
    public boolean updateData(boolean showErrMsg) {
        super.updateData(showErrMsg);

        // Store the AR3000A port settings
        Preferences prefs = Preferences.userNodeForPackage(AR3000A.class);

        // The key must match the one read in initComponents. An empty port list leaves no selected
        // item, and then the port stored before is kept.
        if (receiverPort.getSelectedItem() != null) {
            prefs.put("CommPortLabel", (String) receiverPort.getSelectedItem());
        }
        
        try {
            // putInt stores the number as its decimal string, which is why initComponents can read
            // it back with prefs.get and match it against the string items. A null selection also
            // ends in the catch, because Integer.parseInt(null) throws NumberFormatException.
            prefs.putInt("BaudRate", Integer.parseInt((String) receiverBaud.getSelectedItem()));
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, "Invalid baud rate selected");
        }

        // The port and baud preferences above are saved even when the parameters are locked. Only
        // the scan fields below are skipped, and true is returned so the caller sees a valid page.
        if (scanParameters.isLocked()) {
            logger.log(Level.INFO, "Not updating data, params locked");

            return true;
        }

        try {
            // Each setter takes effect as soon as it runs. If, say, the iteration count fails to
            // parse, the frequency range and sample time have already been changed in
            // scanParameters. Float.parseFloat ignores surrounding spaces, but the
            // Integer.parseInt calls below reject them.
            scanParameters.setFrequencyRange(Float.parseFloat(
                startFTxtField.getText()),
                Float.parseFloat(stopFtxtField.getText()),
                Float.parseFloat(incrementTxtField.getText()));

            scanParameters.setSampleTime(Integer.parseInt(
                sampleTimeTxtField.getText()));

            scanParameters.setIterations(Integer.parseInt(
                spectrumIterTxtField.getText()));

            double waitInHours = Double.parseDouble(
                spectrumDelayTxtField.getText());

            // The delay is passed on as a fractional hour count, with no rounding. For example,
            // 1.25 stays 1.25.
            scanParameters.setIterationsSleep(waitInHours);

            scanParameters.setMode((String) modeCB.getSelectedItem());

            // The items are the strings Off and On, so equals("On") yields true only for index 1.
            // If the selected item is null, the NullPointerException falls into the catch below.
            scanParameters.setAtt(
                attenuatorComboBx.getSelectedItem().equals("On"));

            scanParameters.setReceiverSWPreamp(
                shortWavePreampComboBx.getSelectedItem().equals("On"));
        } catch (Exception e) {
            logger.log(Level.INFO, "UpdateData failed");

            // updateEstimations passes false, so half-typed input such as a lone minus sign fails
            // quietly and is only logged.
            if (showErrMsg) {
                JOptionPane.showMessageDialog(this,
                                              "Invalid Parameters\n\t" +
                                              e.getMessage(), "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }

            return false;
        }

        logger.log(Level.INFO, "UpdateData succeeded");

        return true;
    }

    /**
     * A JComboBox fires one event for the deselected item and one for the newly selected item, so
     * a single change runs updateEstimations twice. The second run repeats the same writes and
     * gives the same labels.
     */
    public void itemStateChanged(ItemEvent e) {
        updateEstimations();
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Key release is used because, by then, the text field already holds the edit. Key presses and
     * typed events are ignored.
     */
    public void keyReleased(KeyEvent e) {
        updateEstimations();
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Recomputes the two estimate labels after a silent updateData. If parsing stops part way, the
     * labels reflect the fields applied before the failure plus the earlier values of the rest.
     * Every call also rewrites the port and baud preferences.
     */
    private void updateEstimations() {
        // updateData handles parse errors itself. This catch covers what it lets through, such as
        // an exception from the preference writes, which sit outside its own try. A key or item
        // event therefore never ends in an exception.
        try {
            updateData(false);
        } catch (Exception e) {
            logger.log(Level.INFO, "Error while updating estimations ", e);
        }

        // The estimates come from ScanParameters' current values, not directly from the text
        // fields. When a field is invalid, the labels keep showing results for the last applied
        // value.
        eachSpectrumTime.setText(Formatters.timeFormat.format(
            scanParameters.getEstimatedEachSpectrumTime()));

        allSpectrumsTime.setText(Formatters.timeFormat.format(
            scanParameters.getEstimatedAllSpectrumTime()));
    }

    /**
     * Copies every scan value into the widgets after the base-class setter has run. Port and baud
     * are not touched here, because they come from Preferences in initComponents.
     */
    protected void setScanParameters(ScanParameters params) {
        super.setScanParameters(params);

        // Numbers are turned into text by string concatenation, so a float 100 appears as 100.0.
        // Float.parseFloat reads that back to the same value.
        startFTxtField.setText(scanParameters.getStartFrequency() + "");

        stopFtxtField.setText(scanParameters.getStopFrequency() + "");

        incrementTxtField.setText(scanParameters.getIncrementStep() + "");
        sampleTimeTxtField.setText(scanParameters.getSampleTime() + "");
        spectrumIterTxtField.setText(scanParameters.getIterations() + "");
        spectrumDelayTxtField.setText(scanParameters.getIterationWait() + "");

        // On a non-editable JComboBox, a mode that is not in the list leaves the current selection
        // unchanged instead of being added.
        modeCB.setSelectedItem(scanParameters.getReceiverMode());

        // Index 1 holds On and index 0 holds Off, matching the arrays built in initComponents.
        if (scanParameters.getAttenuator()) {
            attenuatorComboBx.setSelectedIndex(1);
        } else {
            attenuatorComboBx.setSelectedIndex(0);
        }

        if (scanParameters.getSWPreamp()) {
            shortWavePreampComboBx.setSelectedIndex(1);
        } else {
            shortWavePreampComboBx.setSelectedIndex(0);
        }
    }

    /**
     * Listeners go on the six text fields and three combo boxes that hold scan values. The port
     * and baud boxes get none, so changing them saves nothing until the next event from one of
     * these widgets.
     */
    private void initListeners() {
        startFTxtField.addKeyListener(this);
        stopFtxtField.addKeyListener(this);
        sampleTimeTxtField.addKeyListener(this);
        spectrumIterTxtField.addKeyListener(this);
        spectrumDelayTxtField.addKeyListener(this);
        modeCB.addItemListener(this);
        attenuatorComboBx.addItemListener(this);
        shortWavePreampComboBx.addItemListener(this);
        incrementTxtField.addKeyListener(this);
    }

    /**
     * Creates every widget, then places them on a GridBagLayout grid. Column 0 holds the captions,
     * column 1 the inputs, and column 2 the unit labels. Row 11 holds a separator, and rows 12 and
     * 13 hold the time estimates.
     */
    private void initComponents() {
        receiverPortLabel = new JLabel();
        receiverBaudLabel = new JLabel();
        startFLabel = new JLabel();
        stopFLabel = new JLabel();
        incrementLabel = new JLabel();
        sampleTimeLabel = new JLabel();
        spectrumIterLabel = new JLabel();
        spectrumDelayLabel = new JLabel();
        modeLabel = new JLabel();
        attenuatorLabel = new JLabel();
        shortWaveSettingLabel = new JLabel();
        // Preferences.userNodeForPackage keys on the package of that class, so the port and baud
        // values share one node with any other code that uses the rfss.receiver package node.
        Preferences prefs = Preferences.userNodeForPackage(AR3000A.class);

        // Restores the saved port, with COM1 as the fallback. A stored name that is not in the
        // list leaves the first item selected. An empty list leaves nothing selected.
        receiverPort = new JComboBox(AR3000A.getPorts());
        receiverPort.setSelectedItem(prefs.get("CommPortLabel", "COM1"));

        receiverBaud = new JComboBox(AR3000A.getBaudRates());
        // Selecting by string works because the items are strings and putInt saved the rate as
        // decimal text. For example, a stored 19200 is read back as "19200".
        receiverBaud.setSelectedItem(prefs.get("BaudRate", "9600"));

        stopFtxtField = new JTextField();
        incrementTxtField = new JTextField();
        sampleTimeTxtField = new JTextField();
        spectrumIterTxtField = new JTextField();
        spectrumDelayTxtField = new JTextField();
        startFTxtField = new JTextField();
        modeCB = new JComboBox(ScanParameters.getReceiverModes());
        // setScanParameters relies on this Off-then-On order when it selects by index.
        attenuatorComboBx = new JComboBox(new Object[] {"Off", "On"});
        shortWavePreampComboBx = new JComboBox(new Object[] {"Off", "On"});
        msLabel0 = new JLabel();
        hrsLabel = new JLabel();
        mHzLabel0 = new JLabel();
        mHzLabel1 = new JLabel();
        mHzLabel2 = new JLabel();
        jSeparator2 = new JSeparator();
        timeRemLabel = new JLabel();
        totalTimeRemLabel = new JLabel();
        eachSpectrumTime = new JLabel();
        allSpectrumsTime = new JLabel();

        setLayout(new GridBagLayout());

        // The same 11-point Dialog font is used for every label in this panel.
        receiverPortLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        receiverPortLabel.setText("Receiver Port");

        // Each component gets a fresh GridBagConstraints, which resets every field to its default.
        // Settings such as weightx or fill from the previous component therefore do not carry
        // over.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        // The 14-pixel left inset gives the captions a margin from the panel edge. The right inset
        // leaves a gap before the inputs.
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // Only column 0 components set weightx, so any extra width goes to the caption column.
        // Inputs and units keep their preferred widths.
        gridBagConstraints1.weightx = 1.0;
        add(receiverPortLabel, gridBagConstraints1);

        receiverBaudLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        receiverBaudLabel.setText("Baud Rate");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(receiverBaudLabel, gridBagConstraints1);

        startFLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        startFLabel.setText("Start Frequency");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(startFLabel, gridBagConstraints1);

        stopFLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        stopFLabel.setText("Stop Frequency");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(stopFLabel, gridBagConstraints1);

        incrementLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        incrementLabel.setText("Frequencey Increment");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(incrementLabel, gridBagConstraints1);

        sampleTimeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        sampleTimeLabel.setText("Dwell (ms/increment)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(sampleTimeLabel, gridBagConstraints1);

        spectrumIterLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        spectrumIterLabel.setText("Number of Scans");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(spectrumIterLabel, gridBagConstraints1);

        spectrumDelayLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        spectrumDelayLabel.setText("Delay between Scans");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(spectrumDelayLabel, gridBagConstraints1);

        modeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        modeLabel.setText("Receiver Mode");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(modeLabel, gridBagConstraints1);

        attenuatorLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        attenuatorLabel.setText("Receiver RF Attenuator (20dB)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(attenuatorLabel, gridBagConstraints1);

        shortWaveSettingLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        shortWaveSettingLabel.setText("Receiver Shortwave Preamp");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(shortWaveSettingLabel, gridBagConstraints1);

        timeRemLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        timeRemLabel.setText("Each Spectrum");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 11 is reserved for the separator, so the estimate captions start at row 12.
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(timeRemLabel, gridBagConstraints1);

        totalTimeRemLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        totalTimeRemLabel.setText("All Spectrums");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(1, 14, 1, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        add(totalTimeRemLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        // Inputs use 1-pixel insets. With fill HORIZONTAL, each one stretches to the width of
        // column 1, which is set by its widest input.
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(receiverPort, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(receiverBaud, gridBagConstraints1);

        // Numbers are right-aligned in left-to-right locales.
        startFTxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(startFTxtField, gridBagConstraints1);

        stopFtxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(stopFtxtField, gridBagConstraints1);

        incrementTxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(incrementTxtField, gridBagConstraints1);

        sampleTimeTxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(sampleTimeTxtField, gridBagConstraints1);

        spectrumIterTxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(spectrumIterTxtField, gridBagConstraints1);

        spectrumDelayTxtField.setHorizontalAlignment(JTextField.TRAILING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(spectrumDelayTxtField, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(modeCB, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(attenuatorComboBx, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(shortWavePreampComboBx, gridBagConstraints1);


        // Unit labels sit in column 2 beside row 5 (ms), row 7 (hours) and rows 2 to 4 (MHz). The
        // 14-pixel right inset matches the caption margin on the left.
        msLabel0.setFont(new Font("Dialog", Font.PLAIN, 11));
        msLabel0.setText("ms");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(msLabel0, gridBagConstraints1);

        hrsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        hrsLabel.setText("Hours");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(hrsLabel, gridBagConstraints1);

        // mHzLabel0 goes beside the stop frequency in row 3, while mHzLabel1 below goes beside the
        // start frequency in row 2.
        mHzLabel0.setFont(new Font("Dialog", Font.PLAIN, 11));
        mHzLabel0.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(mHzLabel0, gridBagConstraints1);

        mHzLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        mHzLabel1.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(mHzLabel1, gridBagConstraints1);

        mHzLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
        mHzLabel2.setText("MHz");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.ipady = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 14);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(mHzLabel2, gridBagConstraints1);

        //
        // Separator
        //
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        // gridwidth 4 lets the separator span the caption, input and unit columns.
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 12, 5, 12);
        add(jSeparator2, gridBagConstraints1);

        //
        // Time estimates
        //
        eachSpectrumTime.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Placeholder until updateEstimations first runs. The tooltip keeps this text, because
        // updateEstimations changes only the label text.
        eachSpectrumTime.setText("00:00.00");
        eachSpectrumTime.setToolTipText("00:00.00");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(eachSpectrumTime, gridBagConstraints1);

        allSpectrumsTime.setFont(new Font("Dialog", Font.PLAIN, 11));
        allSpectrumsTime.setText("00:00.00");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(allSpectrumsTime, gridBagConstraints1);
    }

    /**
     * Switches only the nine scan-value inputs. The port and baud boxes keep their state, and the
     * panel's own enabled flag is unchanged because super.setEnabled is not called.
     */
    public void setEnabled(boolean b) {
        startFTxtField.setEnabled(b);
        stopFtxtField.setEnabled(b);
        incrementTxtField.setEnabled(b);
        sampleTimeTxtField.setEnabled(b);
        spectrumIterTxtField.setEnabled(b);
        spectrumDelayTxtField.setEnabled(b);
        modeCB.setEnabled(b);
        attenuatorComboBx.setEnabled(b);
        shortWavePreampComboBx.setEnabled(b);
    }

}
