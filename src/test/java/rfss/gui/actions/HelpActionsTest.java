/*
 * Opens Help > About and Help > Licence through invokeLater, so this thread is not held by their
 * dialogs. It finds each option pane by its title through TestSupport, checks the message, and
 * dismisses it with answer before the next one opens.
 */
package rfss.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rfss.TestSupport;

public class HelpActionsTest
{
	private static void run(final SpectrumScannerAction action)
	{
		SwingUtilities.invokeLater(new Runnable() { public void run() { action.actionPerformed(null); } });
	}

	/**
	 * Help > About shows the program's name and version; Help > Licence shows the licence text.
	 */
	@Test
	public void aboutShowsVersionAndLicenceShowsText() throws Exception
	{
		run(new AboutAction(TestSupport.main()));
		JOptionPane about = TestSupport.optionPane("About Spectrum Scanner");
		// About's message is a plain string with the program name and build.
		assertEquals("Spectrum Scanner 3.61-beta.571", about.getMessage());
		TestSupport.answer("About Spectrum Scanner", null);

		run(new LicenceAction(TestSupport.main()));
		JOptionPane licence = TestSupport.optionPane("Licence");
		// The licence text comes as a scroll pane around a text area rather than a string.
		JTextArea text = (JTextArea)((JScrollPane)licence.getMessage()).getViewport().getView();
		assertTrue(text.getText(), text.getText().contains("No licence terms came with"));
		TestSupport.answer("Licence", null);
	}
}
