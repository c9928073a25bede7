/*
 * Reports a waiting data source and its countdown value to the listener's scanWaiting method.
 */
package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

public class ScanWaitingEvent implements DataEvent {
    private long countdown;
    private DataSource dataSource;

    public ScanWaitingEvent(long countdown, DataSource dataSource) {
        this.countdown = countdown;
        this.dataSource = dataSource;
    }


    public void execute(SpectrumDataSourceListener listener) {
        // The listener takes the source first and the countdown second, the reverse of the
        // constructor's order.
        listener.scanWaiting(dataSource, countdown);
    }

}
