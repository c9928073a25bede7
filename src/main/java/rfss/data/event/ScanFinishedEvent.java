/*
 * Tells a listener that a data source has finished its scan, after a fixed pause.
 */
package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

public class ScanFinishedEvent implements DataEvent {
    private DataSource dataSource;

    public ScanFinishedEvent(DataSource dataSource) {
        this.dataSource = dataSource;
    }


    public void execute(SpectrumDataSourceListener listener) {
        // wait a little before notifying of scan completion
        try {
            // The 500 ms pause blocks whichever thread executes the event; an interrupt only
            // prints a trace, and the notification still follows.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        listener.scanFinished(dataSource);
    }

}
