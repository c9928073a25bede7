package rfss.gui.actions;

import java.awt.event.ActionEvent;

import rfss.Main;
import rfss.gui.FileConvertFrame;
import rfss.gui.Icons;

/**
 * Shows the frame that converts data files to CSV, the same frame each time.
 */
public class ConvertDataFileAction extends SpectrumScannerAction {

    private FileConvertFrame fileConvertFrame;

    public ConvertDataFileAction(Main main) {
        super(main, "Convert Data File", Icons.convertIcon);
    }

    public void actionPerformed(ActionEvent e) {
        if (fileConvertFrame == null) {
            fileConvertFrame = new FileConvertFrame();
        }
        fileConvertFrame.setVisible(true);
        fileConvertFrame.toFront();
    }
}
