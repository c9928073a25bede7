package rfss.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rfss.receiver.AR3000A;
import rfss.receiver.ReceiverSettings;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.util.Formatters;

/**
 * Holds all relevant information about a scan. This includes Antenna, LNA 
 * Operator details, Bandwidth, Frequency Range, Logging resolution, etc.<p>
 * 
 * This also handles the retrieval and setting of /Default/ settings. It does this by
 * storing values into Preferences (defaults node).
 * Since there can be multiple instances of these parameters settings and those before could be thought of a 'previous' settings
 * those 'previous' settings are the defaults for the next scan (but obviously any changes must be saved as defaults
 * separately). After the first execution of the program these settings are the same as the most recently used settings for the program.
 * 
 * @see Location
 */
public class ScanParameters {

    private static Logger logger = Logger.getLogger(ScanParameters.class.getName());
    
        
    // The PreferenceNode name keys and defaults.
    /** preference key name for locations. Set to <code>"Locations"</code>. This is also the element key name in the xml config file.*/
	private static final String LOCATIONS_KEY = "Locations";
	/**
	 * Entries are separated by commas and each entry is passed to Location.fromCSV. Fields inside
	 * an entry are separated by '%', so no location name may contain a comma.
	 */
	private static final String LOCATIONS_DEFAULT =
		"USyd Physics (A29) Roof" + "             % 151.18565 % -33.88961," +
		"CSIRO Radiophysics" + "                  % 151.10253 % -33.77963," +
		"Dickson College ACT" + "                 % 149.14091 % -35.25511," +
		"Narrabri High School NSW" + "            % 149.78333 % -30.32694," +
		"Albany High School WA" + "               % 117.87528 % -35.02167," +
		"Meekatharra District High School WA" + " % 118.49111 % -26.59194," +
		"Kimba Area High Schools SA" + "          % 136.41972 % -33.14055," +
		"Abbotsleigh NSW" + "                     % 151.11872 % -33.71825," +
		"Pymble" + "                              % 151.14308 % -33.74566," +
		"West Pymble" + "                         % 151.13481 % -33.76313," +
		"Hornsby" + "                             % 151.09901 % -33.70490," +
		"Test Station" + "                        % 151.09901 % -33.70490";
	/** preference key name for operators. Set to <code>"Operators"</code>. This is also the element key name in the xml config file.*/
	private static final String OPERATORS_KEY = "Operators";
	private static final String OPERATORS_DEFAULT =
		"Student, " + "Test";
	/** preference key name for antennas. Set to <code>"Antennas"</code>. This is also the element key name in the xml config file.*/
	private static final String ANTENNAS_KEY = "Antennas";
	private static final String ANTENNAS_DEFAULT =
		"Discone 50-1300 MHz Antenna, " +
		"Telescopic Whip Antenna";
	/** preference key name for discrete antenna to ADC connectors. Set to <code>"AntennaTransmissionLines"</code>. This is also the element key name in the xml config file.*/
	private static final String ANTENNA_TRANS_LINE_KEY = "AntennaTransmissionLines";
	/**
	 * The trailing space after the last entry is removed by the trim in getDataFromPreferences.
	 */
	private static final String ANTENNA_TRANS_LINE_DEFAULT =
		"None - Direct Connection," + "5m RJ50 Cable," + "10m RJ50 Cable ";
	/** preference key name for discrete LNA names. Set to <code>"LowNoiseAmplifiers"</code>. This is also the element key name in the xml config file.*/
	private static final String LNAS_KEY = "LowNoiseAmplifiers";
	private static final String LNAS_DEFAULT = "None";
	/** preference key name for discrete Attenuator Settings. Set to <code>"AttenuatorSettings"</code>. This is also the element key name in the xml config file.*/
	private static final String ATTENSETTINGS_KEY = "AttenuatorSettings";
	private static final String ATTENSETTINGS_DEFAULT =
		"None," +
		"0dB," +
		"10dB," +
		"20db," +
		"30dB," +
		"40dB," +
		"50dB," +
		"60dB";
	/** preference key name for discrete transmission modes between lnas and the ADC. Set to <code>"LowNoiseAmplifierTransmissionLines"</code>. This is also the element key name in the xml config file.*/
	private static final String LNA_TRANS_LINE_KEY = "LowNoiseAmplifierTransmissionLines";
	private static final String LNA_TRANS_LINE_DEFAULT = "None";
	/** The minimum spectrum frequency in MHz (<code>0.1</code>)*/
	public static final float MIN_FREQUENCY = 0.1f;
	/** The maximum spectrum frequency in MHz (<code>2036.0</code>)*/
	public static final float MAX_FREQUENCY = 2036.0f;
	/** The minimum number of spectrum scans or iterations that can performed on each point (1.0).*/
	public static final double MIN_ITERATIONS = 1;
	/** The minimum number of millseconds to dwell on each frequency point */
	public static final double MIN_SAMPLETIME = 100;
	/** Receiver mode: Upper Sideband <code>"USB"</code>*/
	public static final String USB = "USB";
	/** Receiver mode: Lower Sideband <code>"LSB"</code>*/
	public static final String LSB = "LSB";
	/** Receiver mode: Continuous Wave <code>"CW"</code>*/
	public static final String CW = "CW";
	/** Receiver mode: Amplitude Modulation <code>"AM"</code>*/
	public static final String AM = "AM";
	/** Receiver mode: Narrow Frequency Modulation <code>"NFM"</code>*/
	public static final String NFM = "NFM";
	/** Receiver mode: Wide Frequency Modulation <code>"WFM"</code>*/
	public static final String WFM = "WFM";

	//  Array of availible Receiver modes
	public static final String[] receiverModesList =
		{ USB, LSB, CW, AM, NFM, WFM };

	private Location location;
	private String operatorName;
	private String antennaName;
	private String antennaTransmissionLine;
	private String lowNoiseAmplifier;
	private String attenSetting;
	private String lnaTransmissionLine;
	private String notes = "";
	private boolean receiverSWPreamp;
	private String receiverName;
	private Date startDate;
	/**Estimate of time to perform one full frequency scan (in ms). Only valid after calcEstimates() has run. */
	private int estEachSpecTime;
	/**Estimate of time to perform all spectrum scans including wait times.*/
	private long estTotalTime;
	private float startFrequency;
	private float stopFrequency;
	/** The step between sampled frequency points in MHz */
	private float incrementStepSize;
	/** 
	 * The time to sample each frequency point or resolution bandwidth. Always at least 100ms. 
	 * The minimum is set since if it is too low the accuracy and
	 * repeatability may be hampered.
	 */
	private int eachFrequencySampleTime;
	private int spectrumIterations;
	/**the number of hours to wait in between spectum scans */
	private double waitBetweenSpectrumIterations;
	private String receiverMode;
	private boolean attenuator;
	private String fileName;
	/**
	 * Once true it stays true; no shown method sets it back to false.
	 */
	private boolean locked;
	
	/**
	   * Constructs new ScanParameters but does nothing more then that. It is up
	   * to the caller to set the parameters.
	   */
	public ScanParameters() {
		// All fields keep their Java defaults (null, zero, false) until set, and toXMLFormat and
		// the file-name code need them set.
		logger.log(Level.INFO,"Initialising Default ScanParameters");
		this.locked = false;
	}

	/**
	   * Constructor that takes a ScanParameters as the arguments. It will copy all
	   * of the fields from this and then make this ScanParameters the same.
	   */
	public ScanParameters(ScanParameters sp) {
		// Each value goes through the setters again, so the copy is unlocked and has no file name
		// even when sp is locked. The Date object is shared with sp, not copied. A null sp throws
		// NullPointerException.
		this(sp.getLocation(), sp.getOperatorName(), sp.getAntennaName(),
			sp.getAntennaTransmissionLine(), sp.getLowNoiseAmplifier(),
			sp.getAttenuatorSetting(), sp.getLnaTransmissionLine(), sp.getNotes(),
			sp.getStartDate(), sp.getStartFrequency(), sp.getStopFrequency(),
			sp.getIncrementStep(), sp.getSampleTime(), sp.getIterations(),
			sp.getIterationWait(), sp.getReceiverMode(), sp.getAttenuator(),
			sp.getSWPreamp(), sp.getReceiverName());
	}

	/**
	 * Constructor for clients who want to have all valid fields set in the constructor. Will call
	 * all setter methods so that class invariants are checked. Does not change any Preferences.
	 */
	public ScanParameters(
		Location location,
		String operatorName,
		String antennaName,
		String antennaTransmissionLine,
		String lowNoiseAmplifier,
		String attenSetting,
		String lnaTransmissionLine,
		String notes,
		Date startDate,
		float startF,
		float stopF,
		float increment,
		int sampleTime,
		int iterations,
		double iterationSleep,
		String mode,
		boolean att,
		boolean receiverSWPreamp,
		String receiverName) {
		// Logs and starts unlocked, so the setters below take effect.
		this();
		setLocation(location);
		setOperatorName(operatorName);
		setAntennaName(antennaName);
		setAntennaTransmissionLine(antennaTransmissionLine);
		setLowNoiseAmplifier(lowNoiseAmplifier);
		setAttenSetting(attenSetting);
		setLnaTransmissionLine(lnaTransmissionLine);
		setNotes(notes);
		setStartDate(startDate);
		setFrequencyRange(startF, stopF, increment);
		setSampleTime(sampleTime);
		setIterations(iterations);
		setIterationsSleep(iterationSleep);
		setMode(mode);
		setAtt(att);
		setReceiverSWPreamp(receiverSWPreamp);
		setReceiverName(receiverName);
		// Must run after the sample time, iterations, wait and frequency range are set, because
		// the estimates read all four.
		calcEstimates();
	}

	/**
	   * Sets the location for this scan.
	   *
	   * @param newLocation Location
	   * @throws NullPointerException if null is passed in
	   */
	 public void setLocation(Location newLocation) {
		// The same pattern applies to every setter: when locked, the argument is ignored (even
		// null) and only a warning is logged. No exception is thrown, so callers cannot tell the
		// write was dropped.
		if (locked == false) {
			if (newLocation == null) {
				throw new NullPointerException("You must give a Location");
			}
			this.location = newLocation;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets the operator name for this scan.
	   *
	   * @param operatorName
	   * @throws NullPointerException if null is passed in
	   */
	public void setOperatorName(String operatorName) {
		if (locked == false) {
			if (operatorName == null) {
				throw new NullPointerException("You must give an Operator Name");
			}
			this.operatorName = operatorName.trim();
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets the name of the Antenna for this scan. It will remove all intances of
	   * comma (",") to ensure the case that if this is written to XML and then
	   * read back in the comma will not cause separation errors.
	   *
	   * @param antennaName
	   * @throws NullPointerException if null is passed in.
	   */
	public void setAntennaName(String antennaName) {
		if (locked == false) {
			if (antennaName == null) {
				throw new NullPointerException("You must specify an Antenna");
			}
			this.antennaName = antennaName.trim();
			// Commas are removed because the option lists in Preferences are split on commas. The
			// operator, attenuator setting and receiver name keep any commas they contain.
			this.antennaName = this.antennaName.replaceAll(",", "");
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets the Transmissionline between the Antenna and LNA. It will trim any
	   * spaces in the beginning and end of this name. It will also removing any
	   * commas in the name.
	   *
	   * @param antennaTransmissionLine
	   * @throws NullPointerException if null is passed in
	   */
	public void setAntennaTransmissionLine(String antennaTransmissionLine) {
		if (locked == false) {
			if (antennaTransmissionLine == null) {
				throw new NullPointerException("You must specify the type of Antenna Transmission Line");
			}
			this.antennaTransmissionLine = antennaTransmissionLine.trim();
			this.antennaTransmissionLine = this.antennaTransmissionLine.replaceAll(",", "");
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * The name of the LNA used in this scan. It will trim any leading and
	   * ending spaces. It also removes any commas from this settings.
	   *
	   * @param lowNoiseAmplifier
	   * @throws NullPointerException if null is passed in.
	   */
	public void setLowNoiseAmplifier(String lowNoiseAmplifier) {
		if (locked == false) {
			if (lowNoiseAmplifier == null) {
				throw new NullPointerException("You must specify if a low noise amp is being used");
			}
			this.lowNoiseAmplifier = lowNoiseAmplifier.trim();
			this.lowNoiseAmplifier = this.lowNoiseAmplifier.replaceAll(",", "");
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * The name of attenutor setting. It will trim any leading and ending space.
	   *
	   * @param attenSetting
	   * @throws NullPointerException if null is passed in.
	   */
	public void setAttenSetting(String attenSetting) {
		if (locked == false) {
			if (attenSetting == null) {
				throw new NullPointerException("You must specify if an attenuator setting");
			}
			this.attenSetting = attenSetting.trim();
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * The name of the transmission line between the LNA and the receiver.
	   *
	   * @param lnaTransmissionLine
	   */
	public void setLnaTransmissionLine(String lnaTransmissionLine) {
		if (locked == false) {
			if (lnaTransmissionLine == null) {
				throw new NullPointerException("If a Low Noise Amplifier is being used, you must specify the transmission line");
			}
			this.lnaTransmissionLine = lnaTransmissionLine.trim();
			this.lnaTransmissionLine = this.lnaTransmissionLine.replaceAll(",", "");
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets any notes that may be required to upload. It will trim any line seps
	   * and spaces at the end and start of the String and remove the characters
	   * '&lt;', '&gt;' and '/'.
	   *
	   * @param notes
	   * @throws NullPointerException if null is passed.
	   */
	public void setNotes(String notes) {
		if (locked == false) {
			if (notes == null) {
				throw new NullPointerException("You must have something for Notes");
			}
			this.notes = notes.trim();
			// Removing '<', '>' and '/' keeps the text from opening or closing tags inside the
			// Notes element written by toXMLFormat.
			this.notes = this.notes.replaceAll("[<>/]", "");
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets the start date of the scan list.
	   *
	   * @param startDate Date
	   * @throws NullPointerException if null is passed in.
	   */
	public void setStartDate(Date startDate) {
		if (locked == false) {
			if (startDate == null) {
				throw new NullPointerException("You must have a start Date");
			}
			this.startDate = startDate;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	 * Sets the frequency range of the spectrum sampling. 
	 * <p>
	 * 
	 * <strong>NB</strong>: The start, stop and increment values are rounded with {@link Frequency#round(float)}.
	 * The stop frequency is then adjusted to the start frequency plus the nearest whole number
	 * of increments.
	 * <br>
	 * <b>Preconditions</b>:
	 * <ul>
	 * <li>MIN_FREQUENCY <= startF <= MAX_FREQUENCY
	 * <li>startF <= stopF <= MAX_FREQUENCY
	 * </ul>
	 * The number of frequency points sampled in a spectrum will be
	 * <code>(stopFrequency - startFrequency)/incrementStepSize + 1</code>.
	 * 
	 * @param startF The starting frequency of the spectrum
	 * @param stopF The finishing frequency of the spectrum, 
	 * @param increment The step between sampled frequency points.
	 * @throws IllegalArgumentException if any parameters are invalid.
	 *
	 */	
	public void setFrequencyRange(float startF, float stopF, float increment) {
		if (locked == false) {
			if (startF < MIN_FREQUENCY) { //precondition
				throw new IllegalArgumentException("Start Frequency cannot be less than " + MIN_FREQUENCY);
			}
			if (startF > MAX_FREQUENCY) {
				throw new IllegalArgumentException("Start Frequency cannot be greater than " + MAX_FREQUENCY);
			}
			// The start is stored before the stop is checked, so an exception for a bad stop
			// leaves the new start in place with the old stop and step.
			startFrequency = Frequency.round(startF);
			if (stopF < startF) {
				throw new IllegalArgumentException("Stop Frequency cannot be less than the Start Frequency");
			}
			if (stopF > MAX_FREQUENCY) {
				throw new IllegalArgumentException("Stop Frequency cannot be greater than " + MAX_FREQUENCY);
			}

			stopFrequency = Frequency.round(stopF);
			incrementStepSize = Frequency.round(increment);
			//the 0.5f rounds to the nearest whole number of increments
			int numIncsWeCanFit = (int) (0.5f + (stopFrequency - startFrequency) / incrementStepSize);
			float newAdjustedStopFreq = startFrequency + (incrementStepSize * numIncsWeCanFit); //this is the new addjusted freq
			stopFrequency = Frequency.round(newAdjustedStopFreq);
			// Rounding up to whole increments may pass the maximum; the stop is then one increment lower.
			if (stopFrequency > MAX_FREQUENCY) {
				stopFrequency = Frequency.round(stopFrequency - incrementStepSize);
			}
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * The scanner sampling <i>dwell time</i> (rather than bandwidth) for each
	   * increment. The greater this value the more samples it will take and the
	   * longer it will take to complete each scan.
	   *
	   * @param sampleTime ms (must be at least {@link #MIN_SAMPLETIME})
	   * @throws IllegalArgumentException
	   */
	public void setSampleTime(int sampleTime) {
		if (locked == false) {
			if (sampleTime < MIN_SAMPLETIME) {
				throw new IllegalArgumentException("Dwell Time must be at least 100ms");
			}
			this.eachFrequencySampleTime = sampleTime;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	 * The number of spectrum scans to perform.
	 * 
	 * @param iterations
	 * @throws IllegalArgumentException
	 */
	public void setIterations(int iterations) {
		if (locked == false) {
			// iterations is widened to double for this comparison; any value of 1 or more passes.
			if (iterations < MIN_ITERATIONS) {
				throw new IllegalArgumentException("You must do at least one Spectrum");
			}
			this.spectrumIterations = iterations;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	 * The number of hours, between spectrum scans, to wait before scanning again.
	 * @param iterationSleep hours
	 * @throws IllegalArgumentException if parameter less than zero.
	 */
	public void setIterationsSleep(double iterationSleep) {
		if (locked == false) {
			// Zero is allowed and means scans run back to back.
			if (iterationSleep < 0) {
				throw new IllegalArgumentException("The wait between Spectrums cannot be negative");
			}
			this.waitBetweenSpectrumIterations = iterationSleep;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	 * Receiver mode: The receiver mode: Upper Sideband <code>"USB"</code>, Lower Sideband <code>"LSB"</code>, 
	 * Continuous Wave <code>"CW"</code>, Amplitude Modulation <code>"AM"</code>, Narrow Frequency Modulation <code>"NFM"</code>,
	 * Wide Frequency Modulation <code>"WFM"</code>*/
	public void setMode(String mode) {
		if (locked == false) {
			if (mode == null) {
				throw new NullPointerException("A Mode must be specified");
			}
			// The comparison is exact and case sensitive, so "wfm" is rejected.
			if (mode.equals(USB)
				|| mode.equals(LSB)
				|| mode.equals(CW)
				|| mode.equals(AM)
				|| mode.equals(NFM)
				|| mode.equals(WFM)) {
				this.receiverMode = mode;
			}
			else {
				throw new IllegalArgumentException("An Invalid Receiver Mode was specified: " + mode);
			}
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets if the attenuator is on or off. <code>true</code> if it is <code>on</code>, <code>false</code> is
	   * <code>off</code>
	   *
	   * @param att
	   */
	public void setAtt(boolean att) {
		if (locked == false) {
			this.attenuator = att;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets if the receiver's internal shortwave pre-amp is on or off.
	   * @param receiverSWPreamp
	   */
	public void setReceiverSWPreamp(boolean receiverSWPreamp) {
		if (locked == false) {
			this.receiverSWPreamp = receiverSWPreamp;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	   * Sets the name of the receiver. Such as "DSR8000". It can be any value and
	   * is just for logging purposes.
	   *
	   * @param receiverName String
	   */
	public void setReceiverName(String receiverName) {
		if (locked == false) {
			if (receiverName == null) {
				throw new NullPointerException("Receiver name is null");
			}
			this.receiverName = receiverName;
		}
		else {
			logger.log(Level.WARNING,"Trying to edit locked params");
		}
	}

	/**
	 * Sets the receiver name, mode, attenuator and, for the AR3000A, the shortwave pre-amp from
	 * the receiver's settings.
	 *
	 * @param settings ReceiverSettings
	 */
	public void setReceiverSettings(ReceiverSettings settings) {
		setReceiverName(settings.getReceiverName());
		setMode(settings.getMode());
		setAtt(settings.getRFAttenuator());
		if (settings instanceof AR3000AReceiverSettings) {
			setReceiverSWPreamp(((AR3000AReceiverSettings) settings).getShortwavePreamp());
		}
	}

	/**
	 * Returns the settings for the receiver that this scan names.
	 *
	 * @return ReceiverSettings
	 */
	public ReceiverSettings getReceiverSettings() {
		if (AR3000A.NAME.equals(receiverName)) {
			return new AR3000AReceiverSettings(receiverMode, attenuator, receiverSWPreamp);
		}
		return new ReceiverSettings(receiverName, receiverMode, attenuator);
	}

	/**
	 * Adds a location to the known locations in the preferences, those that
	 * {@link #getLocationsFromPref()} returns.
	 *
	 * @param location Location
	 */
	public static void addLocationToPref(Location location) {
		Preferences prefs = Preferences.userNodeForPackage(ScanParameters.class);
		prefs = prefs.node("options");
		prefs.put(LOCATIONS_KEY, prefs.get(LOCATIONS_KEY, LOCATIONS_DEFAULT) + "," + location.toCommaString());
		try {
			prefs.flush();
		}
		catch (BackingStoreException e) {
			logger.log(Level.WARNING,"Could not save prefs", e);
		}
	}

	/**
	 * Return an <code>Object[]</code> of the different known locations the program supports. These are the locations
	 * from the preferences file. <br>
	 * Each entry is stored in the preferences in comma separated format and is converted
	 * into a <code>Location</code> with {@link Location#fromCSV(String)}.
	 * <p>
	 * The default properties can be found in <a href ="../../overview-summary.html">class overview</a>.
	 *
	 * @return <code>Object[]</code> of the different Locations.
	 */
	public static Object[] getLocationsFromPref() {
		Object [] csvLocations =  getDataFromPreferences(LOCATIONS_KEY, LOCATIONS_DEFAULT);
		for (int i = 0; i < csvLocations.length; i++) {
			// The array is reused in place. Each String entry is replaced by a Location, so the
			// caller receives Locations, not Strings.
			csvLocations[i] = Location.fromCSV((String) csvLocations[i]);
		}
		return csvLocations;
	}

	/**
	 * A <code>String[]</code> of the different known operators the program supports. The <code>Object[]</code>
	 * contains a list of <code>String</code>'s containing the names.
	 * <p>
	 * The default properties can be found in the <a href ="../../overview-summary.html">class overview</a>.
	 *
	 * @return The different operators contained in the preferences file.
	 */
	public static Object[] getOperatorsFromPref() {
		return getDataFromPreferences(OPERATORS_KEY, OPERATORS_DEFAULT);
	}

	/**
	 * Returns a <code>Object[]</code> of the different known antennas the program supports so that
	 * user can pick from a list.
	 * The <code>Object[]</code> contains a list of <code>String</code>'s containing the names of
	 * the Antennas.
	 * <p>
	 * The default properties can be found in the <a href ="../../overview-summary.html">class overview</a>.
	 *
	 * @return The different names of known Antennas the program supports.
	 */
	public static Object[] getAntennasFromPref() {
		return getDataFromPreferences(ANTENNAS_KEY, ANTENNAS_DEFAULT);
	}

	/**
	 * Returns a <code>Object[]</code> of the different transmission mediums that can be used between the
	 * antenna and LNA's. Common examples are RJ50 of differing length or direct.
	 * <p>
	 * The default properties can be found in the <a href ="../../overview-summary.html">class overview</a>.
	 *
	 * @return The different transmission mediums between Antenna and LNA
	 */
	public static Object[] getAntennaTNsFromPref() {
		return getDataFromPreferences(
			ANTENNA_TRANS_LINE_KEY,
			ANTENNA_TRANS_LINE_DEFAULT);
	}

	/**
	 * Returns <code>Object[]</code> of the different known Low Noise Amplifiers (LNA).
	 * <p>
	 * The default properties can be found in the <a href ="../../overview-summary.html">class overview</a>.
	 *
	 * @return The different LNAs the program knows about.
	 */
	public static Object[] getLNAsFromPref() {
		return getDataFromPreferences(LNAS_KEY, LNAS_DEFAULT);
	}

	/**
	 * Returns the different LNA attenuator settings. Such as, "None, 0dB, 10dB... 60dB"
	 *
	 * @return The different Attenuator Settings the program knows about.
	 */
	public static Object[] getAttenSettingsFromPref() {
		return getDataFromPreferences(ATTENSETTINGS_KEY, ATTENSETTINGS_DEFAULT);
	}

	/**
	 * Returns the different transmission mediums that can be used between the LNA and ADC(reciever).
	 *
	 * @return The different LNA to ADC transmission mediums
	 */
	public static Object[] getLNATransLinesFromPref() {
		return getDataFromPreferences(
			LNA_TRANS_LINE_KEY,
			LNA_TRANS_LINE_DEFAULT);
	}

	/**
	 * Returns an <code>Object[]</code> of the comma separated <code>String</code> values contained
	 * in the particular preference in the argument.
	 *
	 * @param keyName name of the key that the values are in
	 * @param defaultValue the default value
	 * @return The <code>Object[]</code> of extracted <code>Strings</code> from preferences
	 * @throws NullPointerException if parameter is null.
	 */
	private static Object[] getDataFromPreferences(
		String keyName,
		String defaultValue) {

		// defaultValue must be non-null when the key is absent, because the value read is written
		// back with put.
		if (keyName == null) {
			throw new NullPointerException("keyName is null");
		}
		List list = new ArrayList(5);

		// The node path comes from the package, so options and defaults sit under the same
		// rfss/data user node.
		Preferences prefs = Preferences.userNodeForPackage(ScanParameters.class);
		prefs = prefs.node("options");
		String s = prefs.get(keyName, defaultValue);
		//store the value back so the key exists in the preferences
		try {
			// Writing the value back makes even a defaulted list appear in the backing store and
			// in exported XML. A failed flush is only logged, and the value read is still
			// returned.
			prefs.put(keyName, s);
			prefs.flush();
		}
		catch (BackingStoreException e) {
			logger.log(Level.WARNING,"Could not save prefs", e);
		}
		// StringTokenizer skips empty tokens, so "a,,b" yields two entries. A token of only spaces
		// becomes an empty string after trimming. An empty preference value yields an empty array.
		StringTokenizer tokenizer = new StringTokenizer(s, ",");
		while (tokenizer.hasMoreTokens()) {
			String eachToken = tokenizer.nextToken();
			eachToken = eachToken.trim(); //remove spaces
			list.add(eachToken);
		}
		return list.toArray();
	}

	/**
	 * Method to write an XML file of the current user preferences. Note that
	 * errors encountered while writing the XML file are not reported, but are logged.
	 *
	 * @param fileName The name of the file to write the prefs to.
	 * @throws NullPointerException for null <code>String</code>.
	 */
	public static void exportPrefsToXML(String fileName) {
		if (fileName == null) {
			throw new NullPointerException("fileName is null");
		}
		Preferences prefs = null;
		try {
			// Exports the whole package node, which covers both the options and defaults children.
			prefs = Preferences.userNodeForPackage(Class.forName("rfss.data.ScanParameters"));
		}
		catch (ClassNotFoundException e) {
			logger.log(Level.INFO,"ScanParameters: class not found!");
		}

		try (FileOutputStream fileOs = new FileOutputStream(fileName)) {
			prefs.exportSubtree(fileOs);
		}
		catch (IOException e) {
			logger.log(Level.INFO,"SSC-exportPrefs() - file error");
		}
		catch (java.util.prefs.BackingStoreException e) {
			logger.log(Level.INFO,"SSC-exportPrefs() - backing store error");
		}
	}
	
	/**
     * Returns the description object for this scan. This will be a location description.
     * Such as Sydney/Hornsby
     *
     * @return Location
     */
    public Location getLocation() {
        return this.location;
    }

	/**
	   * Returns the operator name of this scanner.
	   *
	   * @return String
	   */
	public String getOperatorName() {
		return this.operatorName;
	}

	/**
	   * Returns the name of the Antenna.
	   *
	   * @return String
	   */
	public String getAntennaName() {
		return this.antennaName;
	}

	/**
	   * Returns the type of Antenna transmission line. Such as direct or RJ50.
	   *
	   * @return String
	   */
	public String getAntennaTransmissionLine() {
		return this.antennaTransmissionLine;
	}

	/**
	   * Returns the name of the LNA that was used in the scan.
	   *
	   * @return String
	   */
	public String getLowNoiseAmplifier() {
		return this.lowNoiseAmplifier;
	}

	/**
	   * Returns the LNA attenuator setting. Null if none set
	   *
	   * @return String
	   */
	public String getAttenuatorSetting() {
		return this.attenSetting;
	}

	/**
	   * Returns the Transmission mode between the LNA and the receiver (ADC).
	   *
	   * @return String
	   */
	public String getLnaTransmissionLine() {
		return this.lnaTransmissionLine;
	}

	/**
	   * Returns any notes regarding the scan. Not null, could be empty.
	   *
	   * @return The notes for the scan.
	   */
	public String getNotes() {
		return this.notes;
	}

	/**
	   * Gets a Date object of the start date of the scan.
	   *
	   * @return Date
	   * @see Date
	   */
	public Date getStartDate() {
		return this.startDate; 
	}
	
	/**
	 * Returns the receiver model name. This name is just for logging and informational purposes.
	 * @return The receiver model name
	 */
	public String getReceiverName() {
		return this.receiverName;
	}

	/**
	* Calculate the number of <code>SpectrumData</code>s this scan will produce. This is
	* the number of spectrum datas per scan times the number of iterations.
	* 
	* @see #getSpectrumDatasPerScan()
	*/
	public int getNumSpectrumData() {
		return (getIterations() * getSpectrumDatasPerScan()) ;
	}
	
	/**
	 * The number of datapoints per scan. Also the width of the Spectrum File. 
	 * 
	 * This is for the use by the array that is blocked into rectangle. Its width is this value 
	 * (and it is the same for each row).
	 * <p>
	 * This is what Receivers will use to allocate their internal bucket arrays to
	 * store data. This appears simple to calculate because it simply the number of data points 
	 * in each scan.
	 * <p>
	 * stopFreq must not be less than startFreq. 
	 * 
	 */
	public int getSpectrumDatasPerScan() {
		float range = getStopFrequency() - getStartFrequency(); 

		// add one because 50-80 is 0-30 which is 30/0.1=300 but you actually 301 fencepost
		int datasPerScan  = (1 + (int) (0.5f + (range / getIncrementStep())));
			
		return datasPerScan;		
	}

	/**
	   * The start frequency of each scan in MHz. This will be the center of the
	   * first bucket of the spectrum.
	   *
	   * @return The start frequency of the spectrum data.
	   */
	public float getStartFrequency() {
		return this.startFrequency;
	}

	/**
	 * The stop frequency of each scan in MHz. This may differ from the value
	 * passed to {@link #setFrequencyRange(float, float, float)} because it is adjusted
	 * to a whole number of increments from the start frequency.
	 *
	 * @return Frequency in MHz
	 * @see #getStartFrequency()
	 */
	public float getStopFrequency() {
		return this.stopFrequency;
	}

	/**
	   * Returns the number of MHz between each frequency point to snapshot.
	   * Unit is MHz.
	   *
	   * @return float
	   */
	public float getIncrementStep() {
		return this.incrementStepSize;
	}

	/**
	   * The time to sample each frequency point or resolution bandwidth. Always in milliseconds and
	   * always at least 100ms. The minimum is set since if it is too low the accuracy and
	   * repeatability may be hampered.
	   *
	   * @return sampleTime if ms (unit).
	   */
	public int getSampleTime() {
		return this.eachFrequencySampleTime;
	}

	/**
	   * The number of scan itterations to collect in this scan list.
	   *
	   * @return Number of scans to complete
	   */
	public int getIterations() {
		return this.spectrumIterations;
	}

	/**
	   * Returns the number of hours to wait before continuing to take another scan iteration
	   * @return hours to wait
	   */
	public double getIterationWait() {
		return this.waitBetweenSpectrumIterations;
	}

	/**
	   * Returns the Receiver mode: USB, LSB, CW, AM, NFM or WFM.
	   *
	   * @return string
	   */
	public String getReceiverMode() {
		return this.receiverMode;
	}

	/**
	   * Indicates if the attenuator should be on or off.
	   *
	   * @return boolean
	   */
	public boolean getAttenuator() {
		return this.attenuator;
	}

	/**
	   * Indicates if the Shortwave pre-amp is on and off.
	   *
	   * @return boolean
	   */
	public boolean getSWPreamp() {
		return this.receiverSWPreamp;
	}

	/**
	   * Returns an estimation of the time one spectrum scan takes to perform.
	   * The estimate is recalculated first.
	   *
	   * @return milliseconds
	   */
	public int getEstimatedEachSpectrumTime() {
		// Recalculated on every call, so it follows any setter change made while unlocked.
		calcEstimates();
		return estEachSpecTime;
	}

	/**
	   * Returns an estimate of how much time the whole scan list will take to
	   * complete. This will be based on the number of Spectrum scans and the sleep
	   * time between the spectras.
	   *
	   * @return milliseconds
	   */
	public long getEstimatedAllSpectrumTime() {
		calcEstimates();
		return estTotalTime;
	}

	/**
	   * Recalculates the estimated time for one spectrum and for all spectrums, in milliseconds.
	   */
	private void calcEstimates() {
		// Example: a 100 ms dwell gives 300 ms per point. 90 to 110 MHz at 0.1 gives 201 points,
		// so one spectrum is 300 * 201 + 500 = 60800 ms. With a 0.5 hour wait (1800000 ms) and 3
		// iterations the total is (60800 + 1800000) * 3 = 5582400 ms. A wait is counted after
		// every iteration, including the last.
		int timeForEach = 200 + eachFrequencySampleTime; //200ms overhead per increment
		int numberValues = getSpectrumDatasPerScan();
		estEachSpecTime = (timeForEach * (numberValues) + 500);
		// The total is a long of milliseconds, so long waits times many iterations still fit.
		estTotalTime =
			((estEachSpecTime
				+ (long) (waitBetweenSpectrumIterations * (1000 * 60 * 60)))
				* spectrumIterations);
	}

	/**
	 * 
	 * @return A description of the Scan
	 */
	public String toString() {
		String str = "\n\nScanParameters:\n";
		str += "\tStartTime = " + Formatters.dateTimeFormat.format(startDate)+"\n";
		str += "\tNumberOfScans = " + spectrumIterations+"\n";
		str += "\tStartFrequency = " + Formatters.frequencyFormat.format(startFrequency) + " MHz\n";
		str += "\tStopFrequency = " + Formatters.frequencyFormat.format(stopFrequency) + " MHz \n";
		str += "\tFrequencyIncrement  = " + incrementStepSize + " MHz \n";
		str += "\tDwellPerIncrement = " + eachFrequencySampleTime + " ms/increment \n";
		// The "DwellPerScan" label holds the wait between scans in hours; it matches the XML
		// element and preference key names.
		str += "\tDwellPerScan = " + this.waitBetweenSpectrumIterations + " hours/scan \n";
		str += "\n";
		return str;
	}

	/**
	* Return the settings as an XML formatted string.
	* The format of this document can also be verifies in <a href ="../../overview-summary.html">class overview</a>
	* 
	*/
	public String toXMLFormat() {
		// Every field must already be set; a null location throws NullPointerException here. Lines
		// end with CRLF. Names and notes go through Formatters.escapeXML, so they read back as
		// stored.
		String xml = "<ScanParameters>\r\n\r\n";
		xml += location.toXMLFormat();

		xml += "    <Operator Name=\""
			+ Formatters.escapeXML(operatorName)
			+ "\" />\r\n";
		
		xml += "    <SignalPath>\r\n"
			+ "        <Antenna Name=\""
			+ Formatters.escapeXML(antennaName)
			+ "\" />\r\n"
			+ "        <AntennaToLNATransmissionLine Name=\""
			+ Formatters.escapeXML(antennaTransmissionLine)
			+ "\" />\r\n"
			+ "        <LNA Name=\""
			+ Formatters.escapeXML(lowNoiseAmplifier)
			+ "\" />\r\n"
			+ "        <LNAAttenuator Value=\""
			+ Formatters.escapeXML(attenSetting)
			+ "\" />\r\n"
			+ "        <LNAToReceiverTransmissionLine Name=\""
			+ Formatters.escapeXML(lnaTransmissionLine)
			+ "\" />\r\n"
			+ "    </SignalPath>"
			+ "\r\n\r\n";

		xml= xml +
			"    <Receiver \r\n"+
			"        Name=\""+ Formatters.escapeXML(receiverName) +"\"\r\n"+
			"        Mode=\""+ Formatters.escapeXML(receiverMode)+ "\"\r\n"+
			"        InternalRFAttenuator=\"" + (attenuator ? "On" : "Off") + "\"\r\n"+
			"        InternalShortwavePreamp=\""+ (receiverSWPreamp ? "On" : "Off")+ "\"\r\n"+
			"    />\r\n\r\n";
			
		xml += "    <Scan\r\n"
			+ "            StartTime=\"" + Formatters.dateTimeFormat.format(startDate) + "\"\r\n"
			+ "            NumberOfScans=\"" + spectrumIterations + "\" >" + "\r\n\r\n"
			+ "        <StartFrequency      Value=\"" + Formatters.frequencyFormat.format(startFrequency) + "\" Unit=\"MHz\" />\r\n"
			+ "        <StopFrequency       Value=\"" + Formatters.frequencyFormat.format(stopFrequency) + "\" Unit=\"MHz\" />\r\n"
			+ "        <FrequencyIncrement  Value=\"" + incrementStepSize + "\" Unit=\"MHz\" />\r\n"
			+ "        <DwellPerIncrement   Value=\"" + eachFrequencySampleTime + "\" Unit=\"ms/increment\" />\r\n"
			+ "        <DwellPerScan        Value=\"" + waitBetweenSpectrumIterations + "\" Unit=\"hours/scan\" />"
			+ "\r\n"
			+ "    </Scan>"
			+ "\r\n\r\n";
			
		xml += "    <Notes>\r\n"
			+ "        "
			+ Formatters.escapeXML(notes)
			+ "\r\n"
			+ "    </Notes>"
			+ "\r\n\r\n";
		
			xml += "</ScanParameters>"+" \r\n\r\n";
		return xml;
	}

	/**
	   * Returns a list of the Receiver Modes currently supported in this program.
	   * These are USB,LSB,CW,AM,NFM and WFM.
	   *
	   * @return String[]
	   */
	public static String[] getReceiverModes() {
		// This is the same array instance, not a copy. Writing through it changes
		// receiverModesList for every caller, although setMode checks the constants directly.
		return receiverModesList;
	}

	/**
	   * Saves the information as defaults for the next run.
	   *
	   * @param sp ScanParameters
	   */
	public static void saveDefaults(ScanParameters sp) {
		// These keys must match those read in defaults(). Every field of sp must be non-null,
		// because Preferences.put rejects null values.
		Preferences prefs = Preferences.userNodeForPackage(ScanParameters.class);
		prefs = prefs.node("defaults");
		// A null argument writes nothing and does not flush.
		if (sp != null) {
			// Stored with toCommaString and read back in defaults() with Location.fromCSV, so the
			// two formats must stay compatible.
			prefs.put("Location", sp.getLocation().toCommaString());
			prefs.put("Operator", sp.getOperatorName());
			prefs.put("AntennaName", sp.getAntennaName());
			prefs.put("AntennaToLNATransmissionLine", sp.getAntennaTransmissionLine());
			prefs.put("LNAName", sp.getLowNoiseAmplifier());
			prefs.put("LNAAttenuator", sp.getAttenuatorSetting());
			prefs.put("LNAToReceiverTransmissionLine", sp.getLnaTransmissionLine());
			prefs.put("ReceiverName", sp.getReceiverName());
			prefs.put("Mode", sp.getReceiverMode());
			prefs.putBoolean("InternalShortwavePreamp", sp.getSWPreamp());
			prefs.putBoolean("InternalRFAttenuator", sp.getAttenuator());
			prefs.putInt("NumberOfScans", sp.getIterations());
			prefs.putFloat("StartFrequency", sp.getStartFrequency());
			prefs.putFloat("StopFrequency", sp.getStopFrequency());
			prefs.putFloat("FrequencyIncrement", sp.getIncrementStep());
			prefs.putInt("DwellPerIncrement", sp.getSampleTime());
			prefs.putDouble("DwellPerScan", sp.getIterationWait());
			try {
				prefs.flush();
			}
			catch (java.util.prefs.BackingStoreException e) {
				logger.log(Level.WARNING,"Could not save defaults to backing store ", e);
			}
		}

	}

	/**
	   * Saves these parameters as defaults for the next run.
	   */
	public void saveAsDefaults() {
		saveDefaults(this);
	}

	/**
	   * Gets the default values from Preferences and returns a ScanParameters
	   * representation. It also saves the default values to Prefernces.
	   *
	   * @return ScanParameters
	   */
	public static ScanParameters defaults() {
		
		// The stored values may be invalid (e.g. edited outside of the application).
		// If so the defaults node is cleared and the values are read again.
		Preferences prefs = Preferences.userNodeForPackage(ScanParameters.class);
		prefs = prefs.node("defaults");
		ScanParameters defaults = new ScanParameters();
		boolean defaultsAreBad;
		// Each pass runs every setter on the same object, so values from an earlier pass are all
		// overwritten. After clear() every get falls back to its hard-coded value, and those
		// fallbacks must pass every setter or this loop would never end.
		do {
			defaultsAreBad = false;
			try {
				defaults.setLocation(Location.fromCSV(prefs.get("Location", "CSIRO Radiophysics                  % 151.10253 % -33.77963")));
				defaults.setOperatorName(prefs.get("Operator", "Student"));
				defaults.setAntennaName(prefs.get("AntennaName", "Discone 50-1300 MHz Antenna"));
				defaults.setAntennaTransmissionLine(prefs.get("AntennaToLNATransmissionLine", "None - Direct Connection"));
				defaults.setLowNoiseAmplifier(prefs.get("LNAName", "None"));
				defaults.setAttenSetting(prefs.get("LNAAttenuator", "None"));
				defaults.setLnaTransmissionLine(prefs.get("LNAToReceiverTransmissionLine", "None"));
				defaults.setReceiverName(prefs.get("ReceiverName", "AOR-AR-3000A"));
				defaults.setMode(prefs.get("Mode", "WFM"));
				defaults.setReceiverSWPreamp(prefs.getBoolean("InternalShortwavePreamp", true));
				defaults.setAtt(prefs.getBoolean("InternalRFAttenuator", false));
				// The start date is always the current time; it is never read from or saved to
				// Preferences.
				defaults.setStartDate(new Date());
				defaults.setIterations(prefs.getInt("NumberOfScans", 1));
				defaults.setFrequencyRange(prefs.getFloat("StartFrequency", 90.0f) ,
										   prefs.getFloat("StopFrequency", 110.0f),
										   prefs.getFloat("FrequencyIncrement", 0.1f));
				// The fallback is MIN_SAMPLETIME cast to int, i.e. 100 ms.
				defaults.setSampleTime(prefs.getInt("DwellPerIncrement", (int) MIN_SAMPLETIME));
				defaults.setIterationsSleep(prefs.getDouble("DwellPerScan", 0.0));
			}
			catch (IllegalArgumentException e) {
				logger.log(Level.WARNING,"Default values could not be created because of an invalid entry in the Preferences backing store. " + "Default values have been reset", e);
				defaultsAreBad = true;
				try {
				prefs.clear();
				}
				catch (java.util.prefs.BackingStoreException e2) {
					logger.log(Level.WARNING,"Default values could not be reset because in the backing store", e2);
				}
			}

		}
		while (defaultsAreBad);

		// Writing back the values just read means the defaults node holds every key after the
		// first run, including any fallback that replaced a cleared entry.
		saveDefaults(defaults); //just to make it safe, incase any the defaults were invalid
		return defaults;
	}

	/**
	 * By locking <code>ScanParameters</code> the setters can not be used.
	 * 
	 * Any efforts to invoke setters on a locked <code>ScanParameters</code> will be logged and ignored.
	 * <p>
	 * Prior to locking the estimates in regard to time will be updated beforehand. Also a file
	 * name will be generated based on the parameters and locked inside.
	 * <p>
	 * This is to make it so that nothing that would affect the result can be changed.
	 * 
	 * 
	 */
	public void lock() {
		// The file name is built from location, start date, frequencies and iterations, so it must
		// be generated while the fields still hold their final values. Calling lock() again
		// rebuilds it from the same unchanged fields.
		calcEstimates(); //do this first before locking, don't want it locked in wrong values
		this.fileName = generateFileName(this);
		locked = true;
		
	}

	/**
	 * Returns whether or not the <code>ScanParameters</code> can be edited by the setter methods.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Returns the file name generated when this object was locked. 
	 * If no file name has been generated yet, it is generated now and that value returned.
	 * It's use is only to save the various data into XML form so it can be
	 * extracted later.
	 * <p>
	 * The file is placed in the directory given by the system property <code>rfss.data.dir</code>
	 * and its name follows the format below. The datetime is {@link #getStartDate()}
	 * formatted with {@link Formatters#fileNamedateTimeFormat}.<br>
	 * <blockquote>
	 * <code>[locName] [datetime] [start freq]-[stop freq]([incre freq])MHzx[num Scan].xml </code>
	 * </blockquote>
	 * 
	 * @return The full File name of this <code>ScanParameters</code> Enclosed in
	 * String data format.
	 */
	public String getFileName() {
		// A name generated before lock() is cached. Setter changes made afterwards are not
		// reflected until lock() rebuilds it.
		if (fileName == null) {
			logger.log(Level.INFO,"Generating filename");
			this.fileName = generateFileName(this);
		}
		return fileName;
	}

	/**
	 * Generates the filename based upon the <code>ScanParameter</code>.
	 * <p>
	 * <br>
	 * <blockquote>
	 * <code>[locName] [datetime] [start freq]-[stop freq]([incre freq])MHzx[num Scan].xml </code>
	 * </blockquote>
	 * 
	 * @param p the ScanParameters with to use to create the file name
	 * @return The full path name of the data file. NOT null.
	 */
	private static String generateFileName(ScanParameters p) {
		// The data directory comes only from the rfss.data.dir system property. If the property is
		// unset, string concatenation puts the text "null" at the start of the path.
		String fileName = System.getProperty("rfss.data.dir") + File.separator;
		fileName += p.getLocation().getShorterName() + " ";
		fileName += Formatters.fileNamedateTimeFormat.format(p.getStartDate());
		fileName += " " + Formatters.frequencyFormat.format(p.getStartFrequency());
		fileName += "-" + Formatters.frequencyFormat.format(p.getStopFrequency());
		fileName += "("+Formatters.frequencyFormat.format(p.getIncrementStep())+")MHz";
		fileName += "x" + p.getIterations();
		fileName += ".xml";
		return fileName; 
	}

}
