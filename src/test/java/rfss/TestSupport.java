package rfss;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rfss.data.SpectrumData;

/**
 * What the tests share: one running Main, the AR3000A stand-in behind a pty, and answering the
 * program's option dialogs.
 */
public class TestSupport
{
	private static Main main;

	/**
	 * Starts the program once for all tests.
	 */
	public static synchronized Main main()
	{
		if (main == null)
		{
			main = new Main();
		}
		return main;
	}

	/**
	 * Starts the AR3000A stand-in behind a pty linked as link, as the README does it.
	 */
	public static Process startStandIn(String link, int squelch) throws Exception
	{
		String java = System.getProperty("java.home") + "/bin/java";
		String standIn = new File("stubs/AR3000AStandIn.java").getAbsolutePath();
		return startPeer(link, "EXEC:" + java + " " + standIn + " --squelch " + squelch);
	}

	/**
	 * Starts the peer, a socat address, behind a pty linked as link.
	 */
	public static Process startPeer(String link, String peer) throws Exception
	{
		Process socat = new ProcessBuilder("socat", "PTY,link=" + link + ",raw,echo=0", peer).inheritIO().start();
		waitFor(new Callable() { public Object call() { return new File(link).exists() ? link : null; } });
		return socat;
	}

	/**
	 * Calls the condition until it returns something other than null, for up to 20 seconds.
	 */
	public static Object waitFor(Callable condition) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			Object result = condition.call();
			if (result != null)
			{
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out");
	}

	/**
	 * Waits for the option dialog with the title and returns its option pane.
	 */
	public static JOptionPane optionPane(final String title) throws Exception
	{
		return (JOptionPane)waitFor(new Callable()
		{
			public Object call()
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					if (windows[i] instanceof JDialog && windows[i].isShowing() && title.equals(((JDialog)windows[i]).getTitle()))
					{
						return ((JDialog)windows[i]).getContentPane().getComponent(0);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Answers the option dialog with the title: types the input, if any, and presses OK.
	 */
	public static void answer(String title, final Object input) throws Exception
	{
		final JOptionPane pane = optionPane(title);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				if (input != null)
				{
					pane.setInputValue(input);
				}
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			}
		});
		waitFor(new Callable() { public Object call() { return pane.isShowing() ? null : pane; } });
	}

	/**
	 * Reads a whole text file.
	 */
	public static String read(String file) throws IOException
	{
		return new String(java.nio.file.Files.readAllBytes(new File(file).toPath()));
	}

	/**
	 * Writes the text to a file under target and returns the file.
	 */
	public static File write(String name, String text) throws IOException
	{
		File file = new File("target", name).getAbsoluteFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	/**
	 * Writes a data file by hand in the program's format: location "Test Site A", 3 scans over
	 * 5 frequencies from 100 MHz in steps of 0.5 MHz, strength 4 * scan number + frequency index.
	 * The errors of each sample hold the characters that XML gives a meaning to.
	 */
	public static File dataFile(String name) throws IOException
	{
		String xml = "<?xml version=\"1.0\"?>\r\n<SpectrumScan>\r\n<ScanParameters>\r\n" +
			"<Location Name=\"Test Site A\" Longitude=\"150.5\" Latitude=\"-33.2\" />\r\n" +
			"<Operator Name=\"Tester\" />\r\n" +
			"<Receiver Name=\"AOR-AR-3000A\" Mode=\"AM\" InternalRFAttenuator=\"On\" InternalShortwavePreamp=\"Off\" />\r\n" +
			"<Scan StartTime=\"2026-12-01 10:00:00.0 UTC\" NumberOfScans=\"3\">\r\n" +
			"<StartFrequency Value=\"100.0000\" Unit=\"MHz\" />\r\n<StopFrequency Value=\"102.0000\" Unit=\"MHz\" />\r\n" +
			"<FrequencyIncrement Value=\"0.5\" Unit=\"MHz\" />\r\n<DwellPerIncrement Value=\"200\" Unit=\"ms/increment\" />\r\n" +
			"<DwellPerScan Value=\"0.0\" Unit=\"hours/scan\" />\r\n</Scan>\r\n<Notes>by hand</Notes>\r\n</ScanParameters>\r\n";
		for (int scan = 1; scan <= 3; scan++)
		{
			for (int i = 0; i < 5; i++)
			{
				xml += new SpectrumData(0, scan, 100 + i * 0.5, scan * 4 + i, "S=0,C=0 \"<&>\"").toXMLFormat() + "\r\n";
			}
		}
		return write(name, xml + "</SpectrumScan>\r\n");
	}

	/**
	 * The components of the type inside the container, in the order they were added.
	 */
	public static List components(Container container, Class type)
	{
		List found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
			{
				found.add(children[i]);
			}
			if (children[i] instanceof Container)
			{
				found.addAll(components((Container)children[i], type));
			}
		}
		return found;
	}

	/**
	 * Waits for the showing window with the title.
	 */
	public static Window window(final String title) throws Exception
	{
		return (Window)waitFor(new Callable()
		{
			public Object call()
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					if (windows[i].isShowing() && windows[i] instanceof Frame && title.equals(((Frame)windows[i]).getTitle()))
					{
						return windows[i];
					}
				}
				return null;
			}
		});
	}
}
