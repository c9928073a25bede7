/*
 * Shows a message dialog over the main frame with the program's name and the version taken from
 * the rfss.version system property.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Shows the program's name and version.
 */
public class AboutAction extends SpectrumScannerAction {

    public AboutAction(Main main) {
        super(main, "About", Icons.aboutIcon);
    }

    public void actionPerformed(ActionEvent e) {
        // If the property is unset, getProperty returns null, and the text then ends in "null".
        JOptionPane.showMessageDialog(main.getMainFrame(),
                "Spectrum Scanner " + System.getProperty("rfss.version"),
                "About Spectrum Scanner", JOptionPane.INFORMATION_MESSAGE, Icons.mainFrameIcon);
    }
}
