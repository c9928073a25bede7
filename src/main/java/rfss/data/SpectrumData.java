package rfss.data;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.util.Formatters;

/**
 * This file defines the data to be stored in a SpectrumData Object.
 */
public class SpectrumData
{
	private Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * Nominal bounds for signal strength. The constructors do not clamp values to this range.
	 */
	public static final double MAX_SIGNAL_STRENGTH = 16;
	public static final double MIN_SIGNAL_STRENGTH = 0;

	private double        frequency;
	private double        signalStrength;
	private long          timeRecorded;
	private int           scanNumber;
	private String        errors;

	/**
	 * Column order matches toCSVFormat: time, scan number, frequency, signal strength. Lines end
	 * with CRLF.
	 */
	public static final String CSV_HEADER = "Time, Scan Number, Frequency, Signal Strength \r\n";

	/**
	 * This is to be used when created data from a file input stream and you
	 * know when the data was recorded.
	 *
	 * @param timeRecorded long
	 * @param spectrumIteration int
	 * @param freqMhz double
	 * @param signalStr double
	 */
	public SpectrumData(long timeRecorded, int spectrumIteration,
						double freqMhz, double signalStr, String errors)
	{
		this.timeRecorded = timeRecorded;
		// Only the frequency is normalised, through Frequency.round. Time, scan number and
		// strength are stored as given.
		this.frequency = Frequency.round(freqMhz);
		this.signalStrength = signalStr;
		scanNumber = spectrumIteration;
		// A null errors string is accepted and only logged at FINEST. toXMLFormat then writes it
		// as Errors="null".
		if(errors == null) {
			logger.log(Level.FINEST, "Errors is null");
		}

		this.errors = errors;
	}

	/**
	 * This is to be used when storing data as it is acquired, thus we assume
	 * we stamp the time it was recorded.
	 *
	 * @param spectrumIteration int
	 * @param freqMhz double
	 * @param signalStr double
	 */
	public SpectrumData(int spectrumIteration, double freqMhz, double signalStr, String errors)
	{
		// Stamps the creation time in milliseconds since the epoch, so live data carries its
		// acquisition time.
		this(System.currentTimeMillis(),
			 spectrumIteration,
			 freqMhz,
			 signalStr, errors);
	}

	/**
	 * Returns the frequency in MHz of this spectrum data.
	 *
	 * @return double
	 */
	public double getFrequency()
	{
		return frequency;
	}

	/**
	 * Returns the signal strength of this spectrum data.
	 *
	 * @return double
	 */
	public double getSignalStrength()
	{
		return signalStrength;
	}

	/**
	 * Returns the time this spectrum data was recorded.
	 *
	 * @return long
	 */
	public long getTimeRecorded()
	{
		return timeRecorded;
	}

	/**
	 * Returns the spectrum iteration that generated this data. Data from the
	 * same scan will have the same iteration
	 *
	 * @return int
	 */
	public int getSpectrumIteration()
	{
		return scanNumber;
	}

	/**
	 * toString will use the dateTimeFormat, frequencyFormat, and signalStrFormat
	 * Formatter objects. Create a string of the form: <code>SpectrumData:
	 *     Time = [time recorded]
	 *     ScanNumber = [scan number]
	 *     Frequency = [frequency]
	 *     SignalStrength = [signal strength]</code>
	 *
	 * @return String
	 */
	public String toString()
	{
		String text = "SpectrumData: ";
		text += ("\tTime = " + Formatters.dateTimeFormat.format(new Date(timeRecorded)) + " ");
		text += ("\tScanNumber = " + scanNumber + " ");
		text += ("\tFrequency = " + Formatters.frequencyFormat.format(frequency) + " ");
		text += ("\tSignalStrength = " + Formatters.signalStrFormat.format(signalStrength) + " ");

		return text;
	}

	public String toXMLFormat()
	{
		// Attribute names and formats must stay in step with SpectrumScanDataFileReader. It reads
		// Time, ScanNumber, Frequency, SignalStrength and Errors, and parses Time with
		// Formatters.dateTimeFormat.
		String xmlString = "<SpectrumData" +
			" Time=\"" +
			Formatters.dateTimeFormat.format(new Date(timeRecorded)) +
			"\" ScanNumber=\"" + scanNumber + "\"" +
			" Frequency=\"" +
			Formatters.frequencyFormat.format(frequency) + "\"" +
			" SignalStrength=\"" +
			Formatters.signalStrFormat.format(signalStrength) + "\"" +
			" Errors=\"" + Formatters.escapeXML(errors) +
			"\" />";

		return xmlString;
	}

	public String toCSVFormat()
	{
		// The errors string is left out of CSV rows.
		String csvString = Formatters.dateTimeFormat.format(new Date(timeRecorded)) +
			"," + scanNumber +
			"," + Formatters.frequencyFormat.format(frequency) +
			"," + Formatters.signalStrFormat.format(signalStrength) +
			"\r\n";

		return csvString;
	}
}
