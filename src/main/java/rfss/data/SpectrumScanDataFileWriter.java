package rfss.data;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a scan to its data file, the one ScanParameters.getFileName() names: the parameters and
 * then one element a sample, in the form SpectrumScanDataFileReader reads back. The file names
 * Style.xsl as its stylesheet, so a browser shows it as a page.
 */
public class SpectrumScanDataFileWriter implements SpectrumDataSourceListener
{
	private Logger logger = Logger.getLogger(getClass().getName());
	protected ScanParameters parameters;
	private String           fileName;
	private Writer           writer;
	private boolean          started;

	public SpectrumScanDataFileWriter(ScanParameters parameters)
	{
		this(parameters, parameters.getFileName());
	}

	protected SpectrumScanDataFileWriter(ScanParameters parameters, String fileName)
	{
		this.parameters = parameters;
		this.fileName = fileName;
	}

	/**
	 * Opens the file and writes its head. A source may announce its start more than once; the
	 * head is written once.
	 */
	public synchronized void scanStarted(DataSource source)
	{
		if (started)
		{
			return;
		}
		started = true;
		logger.log(Level.INFO, "Writing " + fileName);
		try
		{
			writer = new BufferedWriter(new FileWriter(fileName));
		} catch (IOException e)
		{
			logger.log(Level.WARNING, "Could not create " + fileName, e);
		}
		write(header());
	}

	public synchronized void newSpectrumData(SpectrumData d, int percentComplete)
	{
		write(format(d));
	}

	public void scanWaiting(DataSource source, long countdown)
	{
	}

	/**
	 * Ends and closes the file, once, and stops listening to the source.
	 */
	public synchronized void scanFinished(DataSource source)
	{
		source.removeSpectrumScanDataListener(this);
		if (writer != null)
		{
			write(footer());
			try
			{
				writer.close();
			} catch (IOException e)
			{
				logger.log(Level.WARNING, "Could not close " + fileName, e);
			}
			writer = null;
		}
	}

	public void scanError(Exception exception)
	{
	}

	/**
	 * Writes and flushes the text, so the file holds every sample even if the scan is cut short.
	 */
	private void write(String text)
	{
		if (writer != null)
		{
			try
			{
				writer.write(text);
				writer.flush();
			} catch (IOException e)
			{
				logger.log(Level.WARNING, "Could not write to " + fileName, e);
			}
		}
	}

	protected String header()
	{
		return "<?xml version=\"1.0\"?>\r\n" +
			"<?xml-stylesheet type=\"text/xsl\" href=\"Style.xsl\"?>\r\n" +
			"<SpectrumScan>\r\n" +
			parameters.toXMLFormat();
	}

	protected String format(SpectrumData d)
	{
		return d.toXMLFormat() + "\r\n";
	}

	protected String footer()
	{
		return "</SpectrumScan>\r\n";
	}
}
