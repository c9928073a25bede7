package rfss.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The formats the program writes and reads its dates, frequencies, signal strengths and times
 * with. Numbers always use '.' as the decimal separator, so data files read back in any locale.
 * Scans, file readers and windows use them from their own threads at once, so each format
 * serves one call at a time.
 */
public class Formatters
{
	/** Date and time of data and scans, e.g. "2026-12-17 12:00:00.5 UTC". It parses back. */
	public static final DateFormat dateTimeFormat = new SharedDateFormat("yyyy-MM-dd HH:mm:ss.S z");

	/** Date and time in data file names; it holds no character a file name can't hold. */
	public static final DateFormat fileNamedateTimeFormat = new SharedDateFormat("yyyy-MM-dd HH-mm-ss");

	/** Frequency in MHz to 4 decimals, as written in data files, file names and receiver commands. */
	public static final NumberFormat frequencyFormat = new SharedDecimalFormat("0.0000");

	/** Frequency in MHz for the frequency display, "0000.0000". */
	public static final NumberFormat displayFrequencyFormat = new SharedDecimalFormat("0000.0000");

	/** Signal strength. */
	public static final NumberFormat signalStrFormat = new SharedDecimalFormat("0.0#");

	/** A number of milliseconds as hours:minutes:seconds, e.g. "25:03:07". */
	public static final Format timeFormat = new Format()
	{
		public StringBuffer format(Object ms, StringBuffer toAppendTo, FieldPosition pos)
		{
			long seconds = ((Number)ms).longValue() / 1000;
			return toAppendTo.append(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
		}

		/**
		 * Times are only displayed, never read back.
		 */
		public Object parseObject(String source, ParsePosition pos)
		{
			return null;
		}
	};

	/**
	 * Returns the text with '&amp;', '&lt;', '&gt;' and '"' written as entities, so that it reads back
	 * unchanged from an attribute value or an element of a data file. Null gives "null".
	 */
	public static String escapeXML(String text)
	{
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static class SharedDateFormat extends SimpleDateFormat
	{
		SharedDateFormat(String pattern)
		{
			super(pattern, Locale.US);
		}

		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
		{
			return super.format(date, toAppendTo, pos);
		}

		public synchronized Date parse(String text, ParsePosition pos)
		{
			return super.parse(text, pos);
		}
	}

	private static class SharedDecimalFormat extends DecimalFormat
	{
		SharedDecimalFormat(String pattern)
		{
			super(pattern, new DecimalFormatSymbols(Locale.US));
		}

		public synchronized StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
		{
			return super.format(number, toAppendTo, pos);
		}

		public synchronized StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
		{
			return super.format(number, toAppendTo, pos);
		}
	}
}
