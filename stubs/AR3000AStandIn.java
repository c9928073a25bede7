/*
 * A stand-in for the AR3000A receiver, for trying and testing the program without the device.
 * It plays the receiver at the other end of a pty that socat links as a serial port, e.g.
 *
 *   socat PTY,link=/dev/ttyS20,raw,echo=0 EXEC:'java stubs/AR3000AStandIn.java --squelch 0'
 *
 * Commands are read from standard input and replies written to standard output.
 */

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the receiver's commands: tuning, preamp and signal level queries.
 */
public class AR3000AStandIn
{
	/** Attenuator (R on, T off), optional mode letter, optional frequency in MHz. */
	private static final Pattern TUNE = Pattern.compile("([RT])[ULCANW]?(\\d+\\.?\\d*|\\.\\d+)?");

	/** Fixed transmitters: frequency in MHz and strength. */
	private static final double[][] TRANSMITTERS = { { 91.5, 15 }, { 97.5, 12 }, { 102.0, 14 }, { 106.5, 10 } };

	private int     squelch = 0;
	private boolean attenuator = false;
	private boolean preamp = false;
	private double  frequency = 0;

	/**
	 * Reads commands until standard input closes.
	 *
	 * @param args optionally --squelch N
	 */
	public static void main(String[] args) throws IOException
	{
		AR3000AStandIn receiver = new AR3000AStandIn();
		if (args.length == 2 && args[0].equals("--squelch"))
		{
			receiver.squelch = Integer.parseInt(args[1]);
		}

		InputStream in = System.in;
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1)
		{
			if (c == '\r' || c == '\n')
			{
				if (line.length() > 0)
				{
					String reply = receiver.answer(line.toString());
					if (reply != null)
					{
						System.out.print(reply + "\r\n");
						System.out.flush();
					}
					line.setLength(0);
				}
			}
			else
			{
				line.append((char) c);
			}
		}
	}

	/**
	 * Carries out one command.
	 *
	 * @param command the command without its line end
	 * @return the reply without its line end, or null when the command is not understood
	 */
	private String answer(String command)
	{
		Matcher m = TUNE.matcher(command);
		if (m.matches())
		{
			attenuator = m.group(1).equals("R");
			if (m.group(2) != null)
			{
				frequency = Double.parseDouble(m.group(2));
			}
			return command;
		}
		if (command.equals("P1") || command.equals("P0"))
		{
			preamp = command.equals("P1");
			return command;
		}
		if (command.equals("Y"))
		{
			int level = level();
			return level < squelch ? "Y--" : String.format("Y%02d", level);
		}
		System.err.println("Not understood: " + command);
		return null;
	}

	/**
	 * Computes the signal level at the tuned frequency.
	 *
	 * @return the level, 0 to 15
	 */
	private int level()
	{
		double level = 1;
		for (double[] tx : TRANSMITTERS)
		{
			level = Math.max(level, tx[1] - 4 * Math.abs(frequency - tx[0]));
		}
		if (attenuator)
		{
			level -= 4;
		}
		return (int) Math.max(0, Math.min(15, Math.round(level)));
	}
}
