/*
 * Drives the Convert Data File window as a user would: convert opens it through
 * ConvertDataFileAction, fills in the source and destination fields and clicks Convert. One test
 * reads back the CSV written from the hand-made data file. The other closes the overwrite question
 * without answering and checks that the existing destination is untouched.
 */
package rfss.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rfss.TestSupport;
import rfss.data.SpectrumData;
import rfss.gui.actions.ConvertDataFileAction;

public class FileConvertFrameTest
{
	/**
	 * Tools > Convert Data File converts a data file to CSV: the header once, then one row per
	 * sample in the file's order.
	 */
	@Test
	public void convertWritesHeaderOnceAndEverySample() throws Exception
	{
		final File source = TestSupport.dataFile("to-convert.xml");
		final File csv = new File("target/to-convert.csv").getAbsoluteFile();
		// Removing an earlier result keeps the overwrite question from appearing.
		csv.delete();
		final JFrame frame = convert(source, csv);

		TestSupport.waitFor(new Callable()
		{
			public Object call()
			{
				List labels = TestSupport.components(frame.getContentPane(), JLabel.class);
				for (int i = 0; i < labels.size(); i++)
				{
					if ("Conversion Complete!".equals(((JLabel)labels.get(i)).getText()))
					{
						return frame;
					}
				}
				return null;
			}
		});
		Thread.sleep(1500);

		String text = TestSupport.read(csv.getPath());
		// Everything after the first header must hold no second header and exactly the samples.
		String data = text.substring(text.indexOf(SpectrumData.CSV_HEADER) + SpectrumData.CSV_HEADER.length());
		assertEquals(-1, data.indexOf(SpectrumData.CSV_HEADER));
		// split drops trailing empty strings, so the final line break adds no row.
		String[] rows = data.split("\r\n");
		// 3 scans of 5 frequencies each.
		assertEquals(15, rows.length);
		// The first column is dropped; scan 1 at 100 MHz has strength 4 * 1 + 0 = 4.
		assertEquals(",1,100.0000,4.0", rows[0].substring(rows[0].indexOf(',')));
		// Scan 3 at 102 MHz, index 4, has strength 4 * 3 + 4 = 16.
		assertEquals(",3,102.0000,16.0", rows[14].substring(rows[14].indexOf(',')));
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { frame.dispose(); } });
	}

	/**
	 * Closing the question whether to overwrite an existing destination, without an answer,
	 * leaves the destination as it was.
	 */
	@Test
	public void closingOverwriteQuestionKeepsDestination() throws Exception
	{
		// An existing destination makes the program ask whether to overwrite it.
		File csv = TestSupport.write("kept.csv", "kept\r\n");
		final JFrame frame = convert(TestSupport.dataFile("to-convert.xml"), csv);
		final Window question = SwingUtilities.getWindowAncestor(TestSupport.optionPane("Overwrite file"));

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Acts like the title bar's close box, so the question gets no answer.
				question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { frame.dispose(); } });
		assertEquals("kept\r\n", TestSupport.read(csv.getPath()));
	}

	/**
	 * Shows Tools > Convert Data File, fills in the source and destination and presses Convert.
	 */
	private static JFrame convert(final File source, final File csv) throws Exception
	{
		final ConvertDataFileAction action = new ConvertDataFileAction(TestSupport.main());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { action.actionPerformed(null); } });
		final JFrame frame = (JFrame)TestSupport.window("Convert Data File");

		// invokeLater rather than invokeAndWait: the click may bring up the overwrite question,
		// and the test thread must stay free to find and close it.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Fields come in the order they were added: source first, destination second.
				List fields = TestSupport.components(frame.getContentPane(), JTextField.class);
				((JTextField)fields.get(0)).setText(source.getPath());
				((JTextField)fields.get(1)).setText(csv.getPath());
				List buttons = TestSupport.components(frame.getContentPane(), JButton.class);
				for (int i = 0; i < buttons.size(); i++)
				{
					if (((JButton)buttons.get(i)).getText().equals("Convert"))
					{
						((JButton)buttons.get(i)).doClick();
					}
				}
			}
		});
		return frame;
	}
}
