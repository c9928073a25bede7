package rfss.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The formats the program writes and reads its dates, frequencies, signal strengths and times
 * with. Numbers always use '.' as the decimal separator, so data files read back in any locale.
 */
public class Formatters
{
	private static final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
	private static final NumberFormat twoDigits = new DecimalFormat("00", symbols);

	/** Date and time of data and scans, e.g. "2026-12-17 12:00:00.5 UTC". It parses back. */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.US);

	/** Date and time in data file names; it holds no character a file name can't hold. */
	public static final DateFormat fileNamedateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US);

	/** Frequency in MHz to 4 decimals, as written in data files, file names and receiver commands. */
	public static final NumberFormat frequencyFormat = new DecimalFormat("0.0000", symbols);

	/** Frequency in MHz for the frequency display, "0000.0000". */
	public static final NumberFormat displayFrequencyFormat = new DecimalFormat("0000.0000", symbols);

	/** Signal strength. */
	public static final NumberFormat signalStrFormat = new DecimalFormat("0.0#", symbols);

	/** A number of milliseconds as hours:minutes:seconds, e.g. "25:03:07". */
	public static final Format timeFormat = new Format()
	{
		public StringBuffer format(Object ms, StringBuffer toAppendTo, FieldPosition pos)
		{
			long seconds = ((Number)ms).longValue() / 1000;
			toAppendTo.append(seconds / 3600).append(':');
			toAppendTo.append(twoDigits.format((seconds / 60) % 60)).append(':');
			return toAppendTo.append(twoDigits.format(seconds % 60));
		}

		/**
		 * Times are only displayed, never read back.
		 */
		public Object parseObject(String source, ParsePosition pos)
		{
			return null;
		}
	};
}
