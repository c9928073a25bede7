/*
 * Closes the scan selected in the tree: it removes the scan's node, closes its plot windows and
 * drops the scan from Main's open files.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;

import rfss.Main;
import rfss.data.SpectrumScanData;
import rfss.gui.Icons;
import rfss.gui.ScanTree;

/**
 * Closes the scan selected in the scan tree, with its plots.
 */
public class CloseScanAction extends SpectrumScannerAction {

    public CloseScanAction(Main main) {
        super(main, "Close", Icons.closeIcon);
    }

    public void actionPerformed(ActionEvent e) {
        ScanTree scanTree = main.getMainFrame().getScanTree();
        SpectrumScanData data = scanTree.getSelectedScan();
        // With nothing selected, getSelectedScan returns null and the action does nothing.
        if (data != null) {
            scanTree.closeScan(data);
            main.getOpenFiles().remove(data);
        }
    }
}
