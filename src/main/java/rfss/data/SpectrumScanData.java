package rfss.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.util.Formatters;

/**
 * A spectrum scan held in memory: its parameters and every SpectrumData its data source sends,
 * in the order they arrive.
 */
public class SpectrumScanData implements SpectrumDataSourceListener
{
	private Logger logger = Logger.getLogger(getClass().getName());
	private ScanParameters parameters;
	private List           data;

	public SpectrumScanData(ScanParameters parameters)
	{
		if (parameters == null)
		{
			throw new NullPointerException("parameters is null");
		}
		this.parameters = parameters;
		data = new ArrayList();
	}

	/**
	 * Returns the parameters of this scan.
	 */
	public ScanParameters getParameters()
	{
		return parameters;
	}

	/**
	 * Returns the data received so far, in the order it arrived.
	 */
	public synchronized SpectrumData[] getSpectrumData()
	{
		return (SpectrumData[])data.toArray(new SpectrumData[data.size()]);
	}

	public synchronized void newSpectrumData(SpectrumData d, int percentComplete)
	{
		data.add(d);
	}

	public void scanWaiting(DataSource source, long countdown)
	{
	}

	public void scanStarted(DataSource source)
	{
	}

	/**
	 * The scan is complete, so this stops listening to its source.
	 */
	public void scanFinished(DataSource source)
	{
		logger.log(Level.INFO, "Scan in memory finished with " + data.size() + " spectrum data");
		source.removeSpectrumScanDataListener(this);
	}

	public void scanError(Exception exception)
	{
	}

	/**
	 * The location and start time of the scan.
	 */
	public String toString()
	{
		return parameters.getLocation().getName() + " " +
			Formatters.dateTimeFormat.format(parameters.getStartDate());
	}
}
