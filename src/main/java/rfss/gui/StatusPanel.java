/*
 * Shows one line of text for the scanner's latest event. The constructor registers the panel as a
 * listener on Main's scanner, and each event then replaces the label: progress and frequency for
 * each sample, a countdown while waiting, and messages for start, finish and errors.
 */
package rfss.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rfss.Main;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.util.Formatters;

/**
 * The status bar of the main window. It listens to the spectrum scanner and shows what it is
 * doing.
 */
public class StatusPanel extends JPanel implements SpectrumDataSourceListener {

    private JLabel statusLbl;

    public StatusPanel(Main main) {
        super(new BorderLayout());
        statusLbl = new JLabel("Ready");
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        add(statusLbl, BorderLayout.CENTER);
        // Main's scanner must already exist when this panel is built.
        main.getScanner().addSpectrumScanDataListener(this);
    }

    public void newSpectrumData(SpectrumData d, int percentComplete) {
        // At 42 percent, for example, the label reads "Scanning: 42%" with the formatted frequency
        // in MHz in brackets.
        statusLbl.setText("Scanning: " + percentComplete + "% ("
                + Formatters.frequencyFormat.format(d.getFrequency()) + " MHz)");
    }

    public void scanWaiting(DataSource source, long countDown) {
        // The countdown is the milliseconds left before the scan, formatted as a time.
        statusLbl.setText("Waiting: " + Formatters.timeFormat.format(countDown));
    }

    public void scanStarted(DataSource source) {
        statusLbl.setText("Scan started");
    }

    public void scanFinished(DataSource source) {
        statusLbl.setText("Scan finished. Ready");
    }

    public void scanError(Exception exception) {
        statusLbl.setText("Error: " + exception.getMessage());
    }
}
