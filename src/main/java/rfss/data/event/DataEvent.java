/*
 * A notification that delivers itself by calling one listener method.
 */
package rfss.data.event;

import rfss.data.SpectrumDataSourceListener;

public interface DataEvent {

    public abstract void execute(SpectrumDataSourceListener listener);

}
