/*
 * Runs scans against three receiver processes linked to pty paths under target, started once for
 * the class and destroyed after it. Before each scan, a test points the AR3000A at one of them by
 * writing CommPortLabel into its preference node. Recorder keeps the listener events as strings,
 * in the order they arrive. Scans run apart from the test thread, so each test waits for
 * "finished" or a named error before it asserts. Scanners are made fresh per test, except the
 * first test, which goes through the wizard and Main's scanner.
 */
package rfss.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rfss.Main;
import rfss.TestSupport;
import rfss.data.DataSource;
import rfss.data.ScanParameters;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileReader;
import rfss.data.event.ScanErrorEvent;
import rfss.gui.SpectrumScanWizard;
import rfss.receiver.AR3000A;
import rfss.receiver.AR3000ACommandNotExecutedException;
import rfss.receiver.ReceiverSettings;
import rfss.receiver.ScannerBusyException;

public class SpectrumScannerTest
{
	/**
	 * Answers with the squelch at 0, so every reading passes.
	 */
	private static final String RECEIVER = new File("target/ttyAR3000A").getAbsolutePath();
	/**
	 * Started with squelch 16, above the highest level 15, so every reading is refused.
	 */
	private static final String SQUELCHED_RECEIVER = new File("target/ttyAR3000A-squelched").getAbsolutePath();
	private static final String SQUELCHED_ONCE_RECEIVER = new File("target/ttyAR3000A-squelched-once").getAbsolutePath();
	/**
	 * A receiver whose squelch is closed for the first reading at each frequency tuned and open,
	 * at level 5, for the next. It echoes the other commands.
	 */
	private static final String SQUELCHED_ONCE_PEER = "SYSTEM:while read -r c; do case $c in " +
		"Y*) if [ \"$f\" = \"$s\" ]; then echo Y05; else s=$f; echo Y--; fi;; *) f=$c; echo \"$c\";; esac; done";
	private static Process receiver, squelchedReceiver, squelchedOnceReceiver;

	@BeforeClass
	public static void startReceivers() throws Exception
	{
		receiver = TestSupport.startStandIn(RECEIVER, 0);
		squelchedReceiver = TestSupport.startStandIn(SQUELCHED_RECEIVER, 16);
		squelchedOnceReceiver = TestSupport.startPeer(SQUELCHED_ONCE_RECEIVER, SQUELCHED_ONCE_PEER);
		// Each port is probed before any test runs, so a scan does not fail on a process still
		// starting up.
		waitForAnswer(RECEIVER);
		waitForAnswer(SQUELCHED_RECEIVER);
		waitForAnswer(SQUELCHED_ONCE_RECEIVER);
	}

	/**
	 * Waits until the stand-in behind the port has started and answers.
	 */
	private static void waitForAnswer(String port) throws Exception
	{
		// Retries the settings up to 21 times, on i = 0 to 20, and rethrows the last
		// AR3000ACommandNotExecutedException; the receiver is closed afterwards so later scans can
		// open it.
		usePort(port);
		AR3000A ar3000a = AR3000A.getAR3000AInstance();
		ReceiverSettings settings = ScanParameters.defaults().getReceiverSettings();
		ar3000a.open(settings);
		for (int i = 0; ; i++)
		{
			try
			{
				ar3000a.setupRecevierSettings(settings);
				break;
			} catch (AR3000ACommandNotExecutedException e)
			{
				if (i == 20)
				{
					throw e;
				}
			}
		}
		ar3000a.close();
	}

	@AfterClass
	public static void stopReceivers()
	{
		receiver.destroy();
		squelchedReceiver.destroy();
		squelchedOnceReceiver.destroy();
	}

	/**
	 * Events a listener was sent, in order: data as "frequency=strength", the others by name.
	 * The data is also kept as it is written to a data file.
	 */
	private static class Recorder implements SpectrumDataSourceListener
	{
		/**
		 * The methods are synchronized because the scanner calls them from its own thread while
		 * the test reads through has.
		 */
		List events = new ArrayList();
		List samples = new ArrayList();
		int lastPercent;

		public synchronized void newSpectrumData(SpectrumData d, int percentComplete)
		{
			events.add(d.getFrequency() + "=" + d.getSignalStrength());
			// The same sample in its data-file form, used to check its Errors attribute.
			samples.add(d.toXMLFormat());
			lastPercent = percentComplete;
		}
		public synchronized void scanWaiting(DataSource source, long countdown) { events.add("waiting"); }
		public synchronized void scanStarted(DataSource source) { events.add("started"); }
		public synchronized void scanFinished(DataSource source) { events.add("finished"); }
		/**
		 * Errors are logged by simple class name, which the tests match as strings.
		 */
		public synchronized void scanError(Exception exception) { events.add(exception.getClass().getSimpleName()); }

		synchronized boolean has(String event)
		{
			return events.contains(event);
		}

		void waitFor(final String event) throws Exception
		{
			// Polls until the named event has been logged at least once.
			TestSupport.waitFor(new Callable() { public Object call() { return has(event) ? event : null; } });
		}
	}

	private static void usePort(String port)
	{
		// The port path goes into AR3000A's package preference node, so it has to be set before
		// the scan opens the receiver.
		Preferences.userNodeForPackage(AR3000A.class).put("CommPortLabel", port);
	}

	/**
	 * Start in the wizard scans the AR3000A stand-in into a data file that reads back, and that
	 * the stylesheets show.
	 */
	@Test
	public void wizardScanWritesDataFileThatReadsBack() throws Exception
	{
		Main main = TestSupport.main();
		SpectrumScanWizard wizard = main.getScanWizard();
		usePort(RECEIVER);
		ScanParameters params = wizard.getScanParameters();
		// 90.5 to 92.5 MHz in 0.5 steps gives 5 frequencies; with 2 iterations that is 10 samples.
		// Levels fall by 4 per MHz from the transmitter at 91.5, strength 15: 91.0 gives 13 and
		// 90.5 gives 11.
		params.setFrequencyRange(90.5f, 92.5f, 0.5f);
		params.setIterations(2);
		Recorder recorder = new Recorder();
		main.getScanner().addSpectrumScanDataListener(recorder);

		wizard.show();
		// Passes the Start command as the wizard's button would.
		wizard.actionPerformed(new java.awt.event.ActionEvent(wizard, 0, "Start"));
		recorder.waitFor("finished");
		main.getScanner().removeSpectrumScanDataListener(recorder);

		assertEquals("[started, 90.5=11.0, 91.0=13.0, 91.5=15.0, 92.0=13.0, 92.5=11.0, " +
			"90.5=11.0, 91.0=13.0, 91.5=15.0, 92.0=13.0, 92.5=11.0, finished]", recorder.events.toString());
		assertEquals(100, recorder.lastPercent);

		List openFiles = main.getOpenFiles();
		// The file name comes from the newest open scan; the file may still be being written, so
		// the test waits for its closing tag.
		final String written = ((SpectrumScanData)openFiles.get(openFiles.size() - 1)).getParameters().getFileName();
		TestSupport.waitFor(new Callable() { public Object call() throws Exception {
			return TestSupport.read(written).endsWith("</SpectrumScan>\r\n") ? written : null; } });

		Recorder readBack = new Recorder();
		SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(null, written);
		reader.addSpectrumScanDataListener(readBack);
		reader.startReadingFile();
		// An error event queued behind the read marks its end: once "Exception" is logged,
		// everything queued before it is in.
		reader.enqueueEvent(new ScanErrorEvent(new Exception()));
		readBack.waitFor("Exception");
		// Entries 1 to 10 are the ten samples, which must match the live scan's values and order.
		assertEquals(recorder.events.subList(1, 11), readBack.events.subList(1, 11));
		assertEquals("[finished, Exception]", readBack.events.subList(11, readBack.events.size()).toString());
		assertEquals(2, reader.getScanParams().getIterations());
		assertEquals(92.5f, reader.getScanParams().getStopFrequency(), 0);

		File html = new File("target/scan.html");
		// Renders the data file with Style.xsl from the rfss.data.dir directory; the page must
		// show 91.5 with four decimals and its level 15.0.
		TransformerFactory.newInstance().newTransformer(new StreamSource(new File(
			System.getProperty("rfss.data.dir"), "Style.xsl"))).transform(new StreamSource(new File(written)), new StreamResult(html));
		String page = TestSupport.read(html.getPath());
		assertTrue(page, page.contains("CSIRO Radiophysics") && page.contains("91.5000") && page.contains("15.0"));
	}

	/**
	 * A scan asked for while one runs is refused, and the running scan goes on to its end.
	 */
	@Test
	public void scanAskedForWhileScanningIsRefusedAndRunningScanGoesOn() throws Exception
	{
		usePort(RECEIVER);
		ScanParameters params = ScanParameters.defaults();
		// 100.0 to 100.4 MHz in 0.1 steps gives 5 samples; the longer sample time keeps the scan
		// running when the second request comes.
		params.setFrequencyRange(100.0f, 100.4f, 0.1f);
		params.setSampleTime(400);
		SpectrumScanner scanner = new SpectrumScanner();
		Recorder recorder = new Recorder();
		scanner.addSpectrumScanDataListener(recorder);
		scanner.acquireSpectrumScanData(params);

		try
		{
			// Must throw ScannerBusyException at once, without waiting for the first scan.
			scanner.acquireSpectrumScanData(ScanParameters.defaults());
			fail("The scanner took a second scan");
		} catch (ScannerBusyException e)
		{
		}

		recorder.waitFor("finished");
		// Exactly five readings between started and finished, with no error, show the first scan
		// went on unharmed.
		assertTrue(recorder.events.toString(), recorder.events.toString().matches("\\[started(, 100\\.[0-4]=\\d+\\.0){5}, finished\\]"));
	}

	/**
	 * A start time ahead is counted down first, and the stop frequency is sampled although the
	 * float stop frequency lies just under it.
	 */
	@Test
	public void scanWaitsForStartTimeAndSamplesStopFrequency() throws Exception
	{
		usePort(RECEIVER);
		ScanParameters params = ScanParameters.defaults();
		params.setFrequencyRange(100.0f, 100.1f, 0.1f);
		// A start 1.5 s ahead makes the scanner send "waiting" countdown events before "started".
		params.setStartDate(new Date(System.currentTimeMillis() + 1500));
		SpectrumScanner scanner = new SpectrumScanner();
		Recorder recorder = new Recorder();
		scanner.addSpectrumScanDataListener(recorder);

		scanner.acquireSpectrumScanData(params);
		recorder.waitFor("finished");

		List events = recorder.events;
		assertEquals("waiting", events.get(0));
		// Nearest transmitter is 102.0 at 14: 100.0 gives 14 - 8 = 6 and 100.1 gives 14 - 7.6 =
		// 6.4, which rounds to 6.
		assertEquals("[started, 100.0=6.0, 100.1=6.0, finished]", events.subList(events.indexOf("started"), events.size()).toString());
		assertEquals(100, recorder.lastPercent);
	}

	/**
	 * A missing receiver and a closed squelch reach the listeners as the errors that light
	 * "Disconnected" and "Squelch too high", until the scan is cancelled.
	 */
	@Test
	public void receiverErrorsReachListenersUntilCancelled() throws Exception
	{
		// No process sits at the first path, so commands go unanswered; the second refuses every
		// reading.
		String[] ports = { new File("target/no-such-port").getAbsolutePath(), SQUELCHED_RECEIVER };
		String[] errors = { "AR3000ACommandNotExecutedException", "AR3000ASquelchTooHighException" };
		for (int i = 0; i < ports.length; i++)
		{
			usePort(ports[i]);
			SpectrumScanner scanner = new SpectrumScanner();
			Recorder recorder = new Recorder();
			scanner.addSpectrumScanDataListener(recorder);

			scanner.acquireSpectrumScanData(ScanParameters.defaults());
			recorder.waitFor(errors[i]);
			// The scan keeps reporting the error until cancelled, and still sends "finished" after
			// the cancel.
			scanner.cancelAcquisition();
			recorder.waitFor("finished");
			assertTrue(recorder.events.toString(), recorder.events.toString().matches("\\[started(, " + errors[i] + ")+, finished\\]"));
		}
	}

	/**
	 * Each reading the receiver refused before the one kept is counted in that sample's errors.
	 */
	@Test
	public void refusedReadingsAreCountedInSampleErrors() throws Exception
	{
		// This receiver refuses the first reading at each frequency tuned and gives level 5 on the
		// next.
		usePort(SQUELCHED_ONCE_RECEIVER);
		ScanParameters params = ScanParameters.defaults();
		params.setFrequencyRange(100.0f, 100.1f, 0.1f);
		SpectrumScanner scanner = new SpectrumScanner();
		Recorder recorder = new Recorder();
		scanner.addSpectrumScanDataListener(recorder);

		scanner.acquireSpectrumScanData(params);
		recorder.waitFor("finished");

		// Each frequency gives one refusal and then its reading of 5.0.
		assertEquals("[started, AR3000ASquelchTooHighException, 100.0=5.0, " +
			"AR3000ASquelchTooHighException, 100.1=5.0, finished]", recorder.events.toString());
		for (int i = 0; i < recorder.samples.size(); i++)
		{
			String sample = (String)recorder.samples.get(i);
			// The one refused reading shows as S=1 in every sample's Errors attribute, with C at
			// 0.
			assertTrue(sample, sample.endsWith(" Errors=\"S=1,C=0\" />"));
		}
	}
}
