package rfss.data;

/**
 * Frequencies in MHz are held to the resolution of 4 decimal places (100 Hz).
 */
public class Frequency
{
	private static final double RESOLUTION = 10000;

	/**
	 * Rounds a frequency in MHz to 4 decimal places.
	 */
	public static double round(double freqMhz)
	{
		return Math.round(freqMhz * RESOLUTION) / RESOLUTION;
	}

	/**
	 * Rounds a frequency in MHz to 4 decimal places.
	 */
	public static float round(float freqMhz)
	{
		return (float)round((double)freqMhz);
	}
}
