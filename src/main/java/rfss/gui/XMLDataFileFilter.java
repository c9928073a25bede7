package rfss.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the XML data files in a file chooser.
 */
public class XMLDataFileFilter extends FileFilter {

    public static final XMLDataFileFilter instance = new XMLDataFileFilter();

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return "Spectrum Scan Data Files (*.xml)";
    }
}
