package rfss.receiver;

import EDU.oswego.cs.dl.util.concurrent.Sync;

/**
 * A radio receiver that a scan tunes and reads signal strengths from.
 */
public interface Receiver{
    /**
     * The mutex a scan holds while it uses this receiver; always the same object.
     */
    public Sync getMutex();

    /**
     * Opens the connection to the receiver.
     */
    public void open(ReceiverSettings settings) throws ReceiverException;

    /**
     * Sets the receiver up with the settings, after open.
     */
    public void setupRecevierSettings(ReceiverSettings settings) throws ReceiverException;

    /**
     * Tunes the receiver to the frequency in MHz.
     */
    public void setFrequency(double mhz) throws ReceiverException;

    /**
     * Reads the signal strength at the tuned frequency.
     */
    public double getSignalStrength() throws ReceiverException;

    public void close() throws ReceiverException;

    /**
     * The receiver's name, as ReceiverSettings.getReceiverName() gives it.
     */
    public String getName();
}
