package rfss.data;

/**
 * Told by a SpectrumScanDataFileReader when it has read the scan parameters of its file, before
 * the data follows.
 */
public interface DataFileHandler
{
	public void paramsLoaded(SpectrumScanDataFileReader reader);
}
