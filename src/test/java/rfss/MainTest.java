/*
 * Starts the program and checks its main window, its menus and the stylesheets it puts in the data
 * folder under the user's home, then starts it again to check that an edited stylesheet survives.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import rfss.gui.MainFrame;

public class MainTest
{
	/**
	 * The start shows the main window with its menus and extracts the stylesheets; a second
	 * start leaves a stylesheet the user edited as it is.
	 */
	@Test
	public void startShowsMainWindowAndExtractsStylesheets() throws Exception
	{
		MainFrame frame = TestSupport.main().getMainFrame();

		assertEquals("Spectrum Scanner 3.61-beta.571", frame.getTitle());
		assertTrue(frame.isShowing());
		JMenuBar menus = frame.getJMenuBar();
		assertEquals("File: New Open Close", menu(menus.getMenu(0)));
		assertEquals("Tools: Add Location Save Defaults Convert Data File", menu(menus.getMenu(1)));
		assertEquals("Help: About Licence", menu(menus.getMenu(2)));

		File data = new File(System.getProperty("user.home"), "My Documents/SpectrumScanner/data");
		String[] stylesheets = { "CSV.xsl", "Formatted.xsl", "Source.xsl", "Style.xsl" };
		for (int i = 0; i < stylesheets.length; i++)
		{
			// File.length is 0 for a missing file, so this checks that each stylesheet both exists
			// and has content.
			assertTrue(stylesheets[i], new File(data, stylesheets[i]).length() > 0);
		}

		// Opened to append, so the stylesheet keeps its content and only gains the marker.
		FileWriter edit = new FileWriter(new File(data, "Style.xsl"), true);
		edit.write("<!-- edited -->");
		edit.close();
		// A second Main runs the same start-up; its window is disposed at once since only the file
		// matters.
		new Main().getMainFrame().dispose();
		assertTrue(TestSupport.read(new File(data, "Style.xsl").getPath()).endsWith("<!-- edited -->"));
	}

	private static String menu(JMenu menu)
	{
		String text = menu.getText() + ":";
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			text += " " + menu.getItem(i).getText();
		}
		return text;
	}
}
