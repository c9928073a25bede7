/*
 * Opens the scan setup wizard through Main when the New action fires.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Shows the scan setup wizard.
 */
public class NewScanAction extends SpectrumScannerAction {

    public NewScanAction(Main main) {
        super(main, "New", Icons.newIcon);
    }

    public void actionPerformed(ActionEvent e) {
        main.showScanWizard();
    }
}
