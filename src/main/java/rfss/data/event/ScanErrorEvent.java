/*
 * Holds an exception raised during a scan and, when executed, passes it unchanged to the
 * listener's scanError method.
 */
package rfss.data.event;

import rfss.data.SpectrumDataSourceListener;

public class ScanErrorEvent implements DataEvent {
    private Exception exception;

    public ScanErrorEvent(Exception exception) {
        this.exception = exception;
    }


    public void execute(SpectrumDataSourceListener listener) {
        listener.scanError(exception);
    }

}
