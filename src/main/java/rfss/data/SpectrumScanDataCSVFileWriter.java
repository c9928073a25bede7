/*
 * Writes a scan as a CSV file by overriding the three text hooks of SpectrumScanDataFileWriter.
 * That class opens the file when the scan starts, writes the header once, then writes one
 * formatted row per sample and adds the footer when the scan finishes.
 */
package rfss.data;

import rfss.util.Formatters;

/**
 * Writes a scan as a CSV file: a few lines of its parameters, then SpectrumData.CSV_HEADER and
 * one row a sample.
 */
public class SpectrumScanDataCSVFileWriter extends SpectrumScanDataFileWriter
{
	/**
	 * The file name is passed straight through, so this writer does not use the name that
	 * ScanParameters.getFileName() gives.
	 */
	public SpectrumScanDataCSVFileWriter(ScanParameters parameters, String file)
	{
		super(parameters, file);
	}

	protected String header()
	{
		Location location = parameters.getLocation();

		// The empty line separates the parameter lines from the column header, and the sample rows
		// follow the header.
		return "Location," + location.getName() + "," + location.getLongitude() + "," + location.getLatitude() + "\r\n" +
			"Operator," + parameters.getOperatorName() + "\r\n" +
			"Receiver," + parameters.getReceiverName() + "," + parameters.getReceiverMode() + "\r\n" +
			"Start Time," + Formatters.dateTimeFormat.format(parameters.getStartDate()) + "\r\n" +
			"Start Frequency (MHz)," + Formatters.frequencyFormat.format(parameters.getStartFrequency()) + "\r\n" +
			"Stop Frequency (MHz)," + Formatters.frequencyFormat.format(parameters.getStopFrequency()) + "\r\n" +
			"Frequency Increment (MHz)," + parameters.getIncrementStep() + "\r\n" +
			"Number of Scans," + parameters.getIterations() + "\r\n" +
			"\r\n" +
			SpectrumData.CSV_HEADER;
	}

	protected String format(SpectrumData d)
	{
		return d.toCSVFormat();
	}

	protected String footer()
	{
		// The footer is empty because CSV has no closing element, unlike the XML file's closing
		// SpectrumScan tag.
		return "";
	}
}
