/*
 * Reads the licence text from the class path as UTF-8 each time the action runs. It shows the text
 * in a read-only, word-wrapped scroll area inside a plain dialog.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Shows the licence text that ships with the program as rfss/licence.txt.
 */
public class LicenceAction extends SpectrumScannerAction {

    private Logger logger = Logger.getLogger(getClass().getName());

    public LicenceAction(Main main) {
        super(main, "Licence", Icons.licenceIcon);
    }

    public void actionPerformed(ActionEvent e) {
        String text;
        // try-with-resources closes the stream even when reading fails, and readAllBytes reads the
        // whole resource in one call.
        try (InputStream is = LicenceAction.class.getClassLoader().getResourceAsStream("rfss/licence.txt")) {
            text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Could not read the licence", ex);
            // After a read error the dialog still opens, with this text in place of the licence.
            text = "The licence could not be read.";
        }
        // The 15 rows and 60 columns set the area's preferred size, and the scroll pane shows any
        // text beyond that.
        JTextArea licenceTxt = new JTextArea(text, 15, 60);
        licenceTxt.setEditable(false);
        licenceTxt.setLineWrap(true);
        licenceTxt.setWrapStyleWord(true);
        JOptionPane.showMessageDialog(main.getMainFrame(), new JScrollPane(licenceTxt), "Licence",
                JOptionPane.PLAIN_MESSAGE);
    }
}
