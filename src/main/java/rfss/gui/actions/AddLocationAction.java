/*
 * Asks for a name, a longitude and a latitude in three dialogs, and stops at the first cancel. A
 * bad name is rejected before the coordinates are asked for. Once both numbers parse, the location
 * is stored in the preferences and added to the wizard, so it can be chosen at once.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rfss.Main;
import rfss.data.Location;
import rfss.data.ScanParameters;
import rfss.gui.Icons;

/**
 * Asks for a location's name, longitude and latitude, and adds it to the known locations that the
 * scan wizard offers.
 */
public class AddLocationAction extends SpectrumScannerAction {

    private Logger logger = Logger.getLogger(getClass().getName());

    public AddLocationAction(Main main) {
        super(main, "Add Location", Icons.addLocationIcon);
    }

    public void actionPerformed(ActionEvent e) {
        String name = JOptionPane.showInputDialog(main.getMainFrame(), "Name of the location:",
                "Add Location", JOptionPane.QUESTION_MESSAGE);
        // showInputDialog returns null on cancel, so each cancel ends the action with nothing
        // stored.
        if (name == null) {
            return;
        }
        // The known locations are stored as one list separated by ',' whose fields are
        // separated by '%'.
        if (name.trim().length() == 0 || name.indexOf(',') >= 0 || name.indexOf('%') >= 0) {
            JOptionPane.showMessageDialog(main.getMainFrame(), "The name must not be empty or hold ',' or '%'.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String longitude = JOptionPane.showInputDialog(main.getMainFrame(), "Longitude of " + name + ":",
                "Add Location", JOptionPane.QUESTION_MESSAGE);
        if (longitude == null) {
            return;
        }
        String latitude = JOptionPane.showInputDialog(main.getMainFrame(), "Latitude of " + name + ":",
                "Add Location", JOptionPane.QUESTION_MESSAGE);
        if (latitude == null) {
            return;
        }
        try {
            // A number such as "51.5" parses, but text such as "51.5N" throws
            // NumberFormatException here, before either add runs, so nothing is stored.
            Location location = new Location(name, Double.parseDouble(longitude), Double.parseDouble(latitude));
            // The location is saved to the preferences first and then offered in the wizard. Both
            // steps run only after the two coordinates have parsed.
            ScanParameters.addLocationToPref(location);
            main.getScanWizard().addLocation(location);
            logger.log(Level.INFO, "Added location " + location.toCommaString());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(main.getMainFrame(), "The longitude and latitude must be numbers.",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
