/*
 * Builds one page of the scan wizard, where the user views and edits the conditions of a spectrum
 * scan: location, operator, antenna, amplifier, attenuator, transmission lines and notes. The
 * constructor runs three steps in a fixed order. First it creates the widgets and fills each list
 * from the ScanParameters preference lists. Then it copies the current parameter values into those
 * widgets. Last it registers the location listener. updateData later copies the widget values back
 * into the shared scanParameters object. itemStateChanged keeps the longitude and latitude labels
 * in step with the chosen location.
 */
package rfss.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rfss.data.Location;
import rfss.data.ScanParameters;

/**
 * The panel is its own ItemListener, so itemStateChanged below receives the location list's
 * selection events.
 */
public class ScanConditionsPanel extends SpectrumScanWizardPanel implements ItemListener {

	/**
	 * Used only when updateData fails to copy the widget values.
	 */
	private Logger logger = Logger.getLogger(getClass().getName());


	public ScanConditionsPanel(ScanParameters sp) {
		super();
		TITLE = "Spectrum Scan Conditions";

		// Must come before setScanParameters, because that method writes into widgets that are
		// created here; calling it earlier would dereference null fields.
		initComponents();
		setScanParameters(sp);
		// The listener is added last, so selections made while loading the parameters do not reach
		// itemStateChanged; setScanParameters sets the coordinate labels itself.
		initListeners();
	}

	/**
	 * Reads the inherited scanParameters field after the superclass call, except for the notes,
	 * which come straight from sp.
	 */
	protected void setScanParameters(ScanParameters sp) {
		super.setScanParameters(sp);

		// For a non-editable combo box, setSelectedItem looks for a list entry that equals the
		// object. Because Location.equals compares only names, a different Location object with
		// the same name selects the list's entry. If no entry matches, the selection stays
		// unchanged.
		locationNameCB.setSelectedItem(scanParameters.getLocation());
		// The coordinate labels take the parameters' own Location, whether or not the combo box
		// found a matching entry.
		locationLongVal.setText(""+scanParameters.getLocation().getLongitude());
		locationLatVal.setText(""+scanParameters.getLocation().getLatitude());
		// The operator list is editable, so a name missing from the list is still shown as the
		// editor's text.
		operatorNameCB.setSelectedItem(scanParameters.getOperatorName());
		antennaCB.setSelectedItem(scanParameters.getAntennaName());
		lowNoiseAmpCB.setSelectedItem(scanParameters.getLowNoiseAmplifier());
		attenSettingCB.setSelectedItem(scanParameters.getAttenuatorSetting());
		lowNoiseAmpTransCB.setSelectedItem(scanParameters.getLnaTransmissionLine());
		antennaTransLineCB.setSelectedItem(scanParameters.getAntennaTransmissionLine());
		notesTxtArea.setText(sp.getNotes());
	}



	/* (non-Javadoc)
	 * @see rfss.gui.SpectrumScanWizardPanel#updateData(boolean)
	 */
	public boolean updateData(boolean showErrMsg) {
		// The superclass result is not used; the value returned depends only on this panel's own
		// copying below.
		super.updateData(showErrMsg);

		// Any exception from a cast or a setter ends the copying and makes the method return
		// false. Setters that ran before the failing one have already changed scanParameters.
		try {
			// The cast holds because the location list is built from, and added to, only Location
			// objects.
			scanParameters.setLocation((Location) locationNameCB.getSelectedItem());
			// Since this combo box is editable, the value may be a name the user typed rather than
			// a list entry.
			scanParameters.setOperatorName((String) operatorNameCB.getSelectedItem());
			scanParameters.setAntennaName((String) antennaCB.getSelectedItem());
			scanParameters.setAntennaTransmissionLine((String) antennaTransLineCB.getSelectedItem());
			scanParameters.setLowNoiseAmplifier((String) lowNoiseAmpCB.getSelectedItem());
			scanParameters.setAttenSetting((String) attenSettingCB.getSelectedItem());
			scanParameters.setLnaTransmissionLine((String) lowNoiseAmpTransCB.getSelectedItem());
			scanParameters.setNotes(notesTxtArea.getText());

			// Reached only after every setter above has returned normally.
			return true;
		} catch (Exception e) {
			logger.log(Level.INFO, "Cannot create ScanParameters Object");
			// The dialog is optional, but the log entry and the stack trace are always produced.
			if (showErrMsg) {
				JOptionPane.showMessageDialog(
					this,
					"Invalid Parameters\n\t" + e,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Only the location list is watched; the other lists are read on demand in updateData.
	 */
	private void initListeners() {
		locationNameCB.addItemListener(this);
	}


	private void initComponents(){
		locationNameLabel	= new JLabel();
		locationLongLabel	= new JLabel();
		locationLatLabel	= new JLabel();
		operatorNameLabel	= new JLabel();
		antennaNameLabel	= new JLabel();
		antennaTransLineLabel	= new JLabel();
		lowNoiseAmpLabel	= new JLabel();
		attenSettingLabel	= new JLabel();
		lowNoiseAmpTransLabel	= new JLabel();
		notesLabel		= new JLabel();

		// The items are the Location objects from preferences, which later code casts back to
		// Location.
		locationNameCB		= new JComboBox<>(ScanParameters.getLocationsFromPref());

		locationLatVal		= new JLabel("?");
		locationLongVal		= new JLabel("?");
		operatorNameCB		= new JComboBox<>(ScanParameters.getOperatorsFromPref());
		antennaCB		= new JComboBox<>(ScanParameters.getAntennasFromPref());
		lowNoiseAmpCB		= new JComboBox<>(ScanParameters.getLNAsFromPref());
		attenSettingCB		= new JComboBox<>(ScanParameters.getAttenSettingsFromPref());
		// This default needs at least four attenuator entries, or JComboBox throws
		// IllegalArgumentException. setScanParameters later replaces it when the parameters hold a
		// matching entry.
		attenSettingCB.setSelectedIndex(3);
		lowNoiseAmpTransCB	= new JComboBox<>(ScanParameters.getLNATransLinesFromPref());
		antennaTransLineCB	= new JComboBox<>(ScanParameters.getAntennaTNsFromPref());
		notesSP 	= new JScrollPane();

		notesTxtArea	= new JTextArea();

		// A fresh GridBagConstraints is created for each component, so settings such as fill or
		// gridwidth do not carry over to the next one.
		GridBagConstraints gridBagConstraints1;


		// Labels go in column 0 and inputs in column 1, rows 0 to 9; the notes area takes row 10
		// across both columns.
		setLayout(new GridBagLayout());

		// location label
		locationNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationNameLabel.setText("Location");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(locationNameLabel, gridBagConstraints1);

		// Longitude label
		locationLongLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationLongLabel.setText("Longitude");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.weightx = 1.0;
		add(locationLongLabel, gridBagConstraints1);

		// Latitude Label
		locationLatLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationLatLabel.setText("Latitude ");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.weightx = 1.0;
		add(locationLatLabel, gridBagConstraints1);

		// Operator Label
		operatorNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		operatorNameLabel.setText("Operator Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(operatorNameLabel, gridBagConstraints1);

		// antenna label
		antennaNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		antennaNameLabel.setText("Antenna");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(antennaNameLabel, gridBagConstraints1);


		// antenna Transmission line label
		antennaTransLineLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		antennaTransLineLabel.setText("Antenna Transmission Line");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(antennaTransLineLabel, gridBagConstraints1);

		// Low Noise Amp
		lowNoiseAmpLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		lowNoiseAmpLabel.setText("Low Noise Amplifier");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(lowNoiseAmpLabel, gridBagConstraints1);

		// LNA attenuator setting label
		attenSettingLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		attenSettingLabel.setText("Low Noise Amplifier Attenuator Setting");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(attenSettingLabel, gridBagConstraints1);

		// LNA Amp Transmission line label
		lowNoiseAmpTransLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		lowNoiseAmpTransLabel.setText("Low Noise Amplifier Transmission Line");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(lowNoiseAmpTransLabel, gridBagConstraints1);


		// Extra Notes label
		notesLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		notesLabel.setText("Notes");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 9;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		add(notesLabel, gridBagConstraints1);


		// location name combo box
		locationNameCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationNameCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(locationNameCB, gridBagConstraints1);

		// location long value
		locationLongVal.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationLongVal.setPreferredSize(new Dimension(200,17));
		// Relies on the location list having a selected Location; with an empty list,
		// getSelectedItem returns null and this call throws. The text set here replaces the "?"
		// placeholder and is later overwritten by setScanParameters.
		locationLongVal.setText(""+((Location) locationNameCB.getSelectedItem()).getLongitude()+"");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;		add(locationLongVal, gridBagConstraints1);

		// location lat value
		locationLatVal.setFont(new Font("Dialog", Font.PLAIN, 11));
		locationLatVal.setPreferredSize(new Dimension(200,17));
		// Same dependency on a selected Location as the longitude label above.
		locationLatVal.setText(""+((Location) locationNameCB.getSelectedItem()).getLatitude()+"");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;		add(locationLatVal, gridBagConstraints1);

		// Operator Name
		operatorNameCB.setEditable(true);
		operatorNameCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		operatorNameCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;		add(operatorNameCB, gridBagConstraints1);

		// antenna name
		antennaCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		antennaCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(antennaCB, gridBagConstraints1);

		// antenna transmission line
		antennaTransLineCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		antennaTransLineCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(antennaTransLineCB, gridBagConstraints1);

		// LNA
		lowNoiseAmpCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		lowNoiseAmpCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(lowNoiseAmpCB, gridBagConstraints1);

		// LNA Attenuator Setting
		attenSettingCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		attenSettingCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(attenSettingCB, gridBagConstraints1);

		// LNA Transmission line
		lowNoiseAmpTransCB.setFont(new Font("Dialog", Font.PLAIN, 11));
		lowNoiseAmpTransCB.setPreferredSize(new Dimension(200,17));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		add(lowNoiseAmpTransCB, gridBagConstraints1);

		// The two-row text area sits inside the scroll pane, so longer notes scroll rather than
		// grow the panel.
		notesTxtArea.setRows(2);
		notesTxtArea.setTabSize(4);
		notesSP.setViewportView(notesTxtArea);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 10;
		gridBagConstraints1.gridwidth = 2 ;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints1.weightx = 1.0;
		// With weighty 1.0 and fill BOTH, any extra vertical space in the panel goes to the notes
		// area.
		gridBagConstraints1.weighty = 1.0;
		add(notesSP, gridBagConstraints1);
	}


	/**
	 * Adds a location to those the location list offers.
	 */
	public void addLocation(Location location) {
		// Nothing stops a second location with the same name from being added. If the list was
		// empty, the default model selects the first added item, which fires itemStateChanged and
		// fills in the coordinate labels.
		locationNameCB.addItem(location);
	}

	/**
	 * Only the input widgets change state; the labels stay as they are, and the call is not passed
	 * on to the superclass.
	 */
	public void setEnabled(boolean b) {
		this.locationNameCB.setEnabled(b);
		this.operatorNameCB.setEnabled(b);
		this.antennaCB.setEnabled(b);
		this.lowNoiseAmpCB.setEnabled(b);
		this.attenSettingCB.setEnabled(b);
		this.lowNoiseAmpTransCB.setEnabled(b);
		this.antennaTransLineCB.setEnabled(b);

		this.notesTxtArea.setEnabled(b);
	}

	/**
	 * Invoked when an item has been selected or deselected by the user.
	 * Updates the longitude and latitude labels from the location item.
	 */
	public void itemStateChanged(ItemEvent e) {
		// A selection change fires a DESELECTED event for the old Location, then a SELECTED event
		// for the new one. Both update the labels, and the second call leaves the new location's
		// coordinates showing.
		if (e != null) {
			locationLongVal.setText(""+((Location) e.getItem()).getLongitude()+"");
			locationLatVal.setText(""+((Location) e.getItem()).getLatitude()+"");
		}
	}


	private javax.swing.JLabel locationNameLabel;
	private javax.swing.JLabel antennaNameLabel;
	private javax.swing.JLabel antennaTransLineLabel;
	private javax.swing.JLabel lowNoiseAmpLabel;
	private javax.swing.JLabel attenSettingLabel;
	private javax.swing.JLabel lowNoiseAmpTransLabel;
	private javax.swing.JLabel notesLabel;
	private javax.swing.JLabel locationLongLabel;
	private javax.swing.JLabel locationLatLabel;
	/**
	 * Raw JComboBox types make getSelectedItem return Object, which is why updateData and
	 * initComponents cast each value.
	 */
	private javax.swing.JComboBox locationNameCB;
	private javax.swing.JLabel locationLongVal;
	private javax.swing.JLabel locationLatVal;
	private javax.swing.JLabel operatorNameLabel;
	private javax.swing.JComboBox operatorNameCB;
	private javax.swing.JComboBox antennaCB;
	private javax.swing.JComboBox lowNoiseAmpCB;
	private javax.swing.JComboBox attenSettingCB;
	private javax.swing.JComboBox lowNoiseAmpTransCB;
	private javax.swing.JComboBox antennaTransLineCB;
	private javax.swing.JScrollPane notesSP;
	private javax.swing.JTextArea notesTxtArea;

}
