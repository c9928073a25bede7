package rfss.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class FormattersTest
{
	/**
	 * Times of a day and more show their whole hours.
	 */
	@Test
	public void timeFormatCountsHoursPastADay()
	{
		assertEquals("25:01:01", Formatters.timeFormat.format(Integer.valueOf(90061000)));
	}

	/**
	 * A file read on one thread parses its dates right while a window formats dates on another.
	 */
	@Test
	public void dateTimeFormatParsesRightWhileOtherThreadsFormat() throws Exception
	{
		final Date date = Formatters.dateTimeFormat.parse("2026-12-01 10:00:00.0 UTC");
		final List wrong = new ArrayList();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++)
		{
			final boolean parsing = t % 2 == 0;
			threads[t] = new Thread()
			{
				public void run()
				{
					for (int i = 0; i < 2000; i++)
					{
						try
						{
							if (parsing && !date.equals(Formatters.dateTimeFormat.parse("2026-12-01 10:00:00.0 UTC")))
							{
								wrong.add(Integer.valueOf(i));
							}
							else if (!parsing)
							{
								Formatters.dateTimeFormat.format(new Date(i * 86400000L));
							}
						} catch (Exception e)
						{
							wrong.add(e);
						}
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++)
		{
			threads[t].join();
		}
		assertEquals("[]", wrong.toString());
	}
}
