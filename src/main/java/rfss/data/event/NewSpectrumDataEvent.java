/*
 * Carries one spectrum reading with its progress percentage and hands both to the listener's
 * newSpectrumData method when executed.
 */
package rfss.data.event;

import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;

public class NewSpectrumDataEvent implements DataEvent {
    private SpectrumData spectrumData;
    private int percentComplete;

    public NewSpectrumDataEvent(SpectrumData spectrumData, int percentComplete) {
        this.spectrumData = spectrumData;
        this.percentComplete = percentComplete;
    }


    public void execute(SpectrumDataSourceListener listener) {
        listener.newSpectrumData(spectrumData, percentComplete);
    }

    /**
     * The text describes only the spectrum data; the percentage is left out.
     */
    public String toString() {
        return "NewSpectrumDataEvent: " + spectrumData.toString();
    }

}
