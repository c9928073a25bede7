package rfss.data;

/**
 * Receives the events of a DataSource: each new SpectrumData, the countdown before a scan, and
 * the start, end and errors of a scan.
 */
public interface SpectrumDataSourceListener
{
	/**
	 * Called for each SpectrumData the source reads.
	 *
	 * @param d the new data
	 * @param percentComplete how far the source is through its scan, 0 to 100
	 */
	public void newSpectrumData(SpectrumData d, int percentComplete);

	/**
	 * Called while the source waits before it scans.
	 *
	 * @param source the data source that waits
	 * @param countdown milliseconds left to wait
	 */
	public void scanWaiting(DataSource source, long countdown);

	public void scanStarted(DataSource source);

	public void scanFinished(DataSource source);

	public void scanError(Exception exception);
}
