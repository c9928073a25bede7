package rfss.data;

import rfss.data.ScanParameters;
import rfss.data.event.DataEvent;

/**
 * This file describes a source of spectrum scans. DataSource describes an
 * interface to objects that can create
 * @see SpectrumScanDataFileReader and
 * @see rfss.scanner.SpectrumScanner objects.
 */
public interface DataSource
{
	/**
	 * Listeners added here receive each event passed to enqueueEvent, one call per event.
	 */
	public void addSpectrumScanDataListener(SpectrumDataSourceListener l);

	public void removeSpectrumScanDataListener(SpectrumDataSourceListener l);

	/**
	 * For a file reader these are the parameters read from the file, filled in as parsing
	 * proceeds.
	 */
	public ScanParameters getScanParams();

	/**
	 * Returns the percentage complete that the data reader has. The number
	 * returned ranges from 0 to 100 (inclusive). A percentage of <0 indicates
	 * an error and should be accompanied by log messages
	 */
	public int getPercentComplete();

	/**
	 * This method enqueues a data event so that all listeners will be notified
	 * of the event. Listeners are notified on a per-event basis as opposed to
	 * being notified only when the data set changes.
	 *
	 * @param event DataEvent
	 */
	public void enqueueEvent(DataEvent event);
}
