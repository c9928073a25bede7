package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

import rfss.Main;
import rfss.data.SpectrumScanDataFileReader;
import rfss.gui.Icons;
import rfss.gui.XMLDataFileFilter;

/**
 * Opens a data file into the scan tree. The file is read on a thread of its own, and Main puts
 * the scan in the tree once its parameters are read.
 */
public class OpenScanAction extends SpectrumScannerAction {

    public OpenScanAction(Main main) {
        super(main, "Open", Icons.openIcon);
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = Main.fileChooser;
        fileChooser.setCurrentDirectory(new File(System.getProperty("rfss.data.dir")));
        fileChooser.setApproveButtonText("Select");
        fileChooser.setFileFilter(XMLDataFileFilter.instance);
        int returnVal = fileChooser.showOpenDialog(main.getMainFrame());
        fileChooser.setFileFilter(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(main,
                    fileChooser.getSelectedFile().getAbsolutePath());
            new Thread(new Runnable() {
                public void run() {
                    reader.startReadingFile();
                }
            }, "Data file reader").start();
        }
    }
}
