package ol.swing;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Stand-in for the SwingUtils class of the ol.swing library, which no package registry serves.
 * It holds only the member the program calls.
 */
public class SwingUtils
{
	/**
	 * Moves the window to the middle of the screen.
	 */
	public static void centerOnScreen(Window window)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();

		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
