package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import ol.swing.SwingUtils;

/**
 * A small window in the middle of the screen with the program's name and version, shown while
 * the program starts.
 */
public class SplashScreen
{
	private JWindow window;

	public SplashScreen()
	{
		window = new JWindow();

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
														   BorderFactory.createEmptyBorder(20, 30, 20, 30)));

		JLabel name = new JLabel("Spectrum Scanner", Icons.mainFrameIcon, JLabel.CENTER);
		name.setFont(new Font("Dialog", Font.BOLD, 24));
		panel.add(name, BorderLayout.CENTER);

		// Main publishes the version as this property before the splash is built.
		JLabel version = new JLabel("Version " + System.getProperty("rfss.version") + "   Starting...", JLabel.CENTER);
		version.setFont(new Font("Dialog", Font.PLAIN, 11));
		panel.add(version, BorderLayout.SOUTH);

		window.getContentPane().add(panel);
		window.pack();
		SwingUtils.centerOnScreen(window);
	}

	public void show()
	{
		window.setVisible(true);
	}

	public void hide()
	{
		window.dispose();
	}
}
