package rfss.gui.actions;

import java.awt.event.ActionEvent;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Saves the scan wizard's current parameters as the defaults of the next run.
 */
public class SaveDefaultsAction extends SpectrumScannerAction {

    public SaveDefaultsAction(Main main) {
        super(main, "Save Defaults", Icons.saveDefaultsIcon);
    }

    public void actionPerformed(ActionEvent e) {
        main.getScanWizard().getScanParameters().saveAsDefaults();
    }
}
