/*
 * Holds the data source whose scan began and, when executed, reports it through the listener's
 * scanStarted method.
 */
package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

public class ScanStartedEvent implements DataEvent {
    private DataSource dataSource;

    public ScanStartedEvent(DataSource dataSource) {
        this.dataSource = dataSource;
    }


    public void execute(SpectrumDataSourceListener listener) {
        listener.scanStarted(dataSource);
    }

}
