package rfss.receiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import EDU.oswego.cs.dl.util.concurrent.Mutex;
import EDU.oswego.cs.dl.util.concurrent.Sync;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.util.Formatters;

/**
 * Drives the AOR AR3000A receiver over a serial port. The port and baud rate are those the
 * receiver page of the scan wizard stores under this package's preference node.
 * <p>
 * Each command is sent as a line ending in CR LF, and the receiver answers each with one line:
 * <ul>
 * <li><code>R</code> or <code>T</code> (RF attenuator on or off), the mode's first letter and
 * the frequency in MHz, e.g. <code>TW100.5000</code>, tunes the receiver. Without a frequency it
 * only sets the attenuator and mode.
 * <li><code>P1</code> or <code>P0</code> turns the shortwave preamp on or off.
 * <li><code>Y</code> asks for the signal level; the answer is <code>Y</code> and the level from
 * 00 to 15, or <code>Y--</code> while the squelch is closed.
 * </ul>
 * Each command sent and each reply read is passed to the SerialConnectionEventListeners.
 */
public class AR3000A implements Receiver{
    /** The receiver name that ScanParameters and the data files use. */
    public static final String NAME = "AOR-AR-3000A";
    /** How long a reply may take, in ms. */
    private static final int REPLY_TIMEOUT = 1000;
    private static final String[] BAUD_RATES = {"1200", "2400", "4800", "9600"};
    private static final AR3000A instance = new AR3000A();

    private Logger logger = Logger.getLogger(getClass().getName());
    private final Mutex mutex = new Mutex();
    private final List listeners = new ArrayList();
    private SerialPort port;
    private ReceiverSettings settings;

    private AR3000A(){
    }

    /**
     * Returns the one AR3000A.
     */
    public static AR3000A getAR3000AInstance(){
        return instance;
    }

    /**
     * Returns the names of the serial ports found.
     */
    public static String[] getPorts(){
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for(int i = 0; i < ports.length; i++){
            names[i] = ports[i].getSystemPortPath();
        }
        return names;
    }

    public static String[] getBaudRates(){
        return BAUD_RATES;
    }

    public String getName(){
        return NAME;
    }

    public Sync getMutex(){
        return mutex;
    }

    public void addSerialConnectionEventListener(SerialConnectionEventListener l){
        synchronized(listeners){
            listeners.add(l);
        }
    }

    /**
     * Opens the serial port stored as "CommPortLabel" at the baud rate stored as "BaudRate".
     */
    public synchronized void open(ReceiverSettings settings) throws ReceiverException{
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT;
        Preferences prefs = Preferences.userNodeForPackage(AR3000A.class);
        String portName = prefs.get("CommPortLabel", "COM1");

        close();
        logger.log(Level.INFO, "Opening " + portName);
        try{
            port = SerialPort.getCommPort(portName);
        }catch(SerialPortInvalidPortException e){
            throw notExecuted("open " + portName, deadline);
        }
        port.setComPortParameters(prefs.getInt("BaudRate", 9600), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, REPLY_TIMEOUT, 0);
        if(!port.openPort()){
            port = null;
            throw notExecuted("open " + portName, deadline);
        }
    }

    /**
     * Sets the RF attenuator and mode and, for AR3000A settings, the shortwave preamp.
     */
    public synchronized void setupRecevierSettings(ReceiverSettings settings) throws ReceiverException{
        this.settings = settings;
        sendCommand(tuningPrefix());
        if(settings instanceof AR3000AReceiverSettings){
            sendCommand(((AR3000AReceiverSettings)settings).getShortwavePreamp() ? "P1" : "P0");
        }
    }

    public synchronized void setFrequency(double mhz) throws ReceiverException{
        sendCommand(tuningPrefix() + Formatters.frequencyFormat.format(mhz));
    }

    /**
     * @throws AR3000ASquelchTooHighException while the squelch is closed
     */
    public synchronized double getSignalStrength() throws ReceiverException{
        String reply = sendCommand("Y");
        if(reply.equals("Y--")){
            throw new AR3000ASquelchTooHighException("Y");
        }
        try{
            return Integer.parseInt(reply.substring(1));
        }catch(NumberFormatException e){
            throw new AR3000ACommandNotExecutedException("Y");
        }
    }

    public synchronized void close() throws ReceiverException{
        if(port != null){
            logger.log(Level.INFO, "Closing " + port.getSystemPortPath());
            port.closePort();
            port = null;
        }
    }

    /**
     * R or T for the attenuator on or off, then the mode's first letter.
     */
    private String tuningPrefix(){
        return (settings.getRFAttenuator() ? "R" : "T") + settings.getMode().charAt(0);
    }

    /**
     * Sends the command and returns the reply line.
     *
     * @throws AR3000ACommandNotExecutedException if no reply comes in time
     */
    private String sendCommand(String command) throws ReceiverException{
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT;
        if(port == null){
            throw notExecuted(command, deadline);
        }
        port.flushIOBuffers();
        byte[] bytes = (command + "\r\n").getBytes(StandardCharsets.US_ASCII);
        if(port.writeBytes(bytes, bytes.length) != bytes.length){
            throw notExecuted(command, deadline);
        }
        fireEvent(SerialConnectionEvent.DATA_SENT, command);

        StringBuffer reply = new StringBuffer();
        byte[] b = new byte[1];
        while(System.currentTimeMillis() < deadline){
            int read = port.readBytes(b, 1);
            if(read < 0){
                break;
            }else if(read == 1 && (b[0] == '\r' || b[0] == '\n')){
                if(reply.length() > 0){
                    fireEvent(SerialConnectionEvent.DATA_RECEIVED, reply.toString());
                    return reply.toString();
                }
            }else if(read == 1){
                reply.append((char)b[0]);
            }
        }
        throw notExecuted(command, deadline);
    }

    /**
     * A command that fails is reported only once its reply time is over, as if no reply came, so
     * a scan that retries it does not spin.
     */
    private AR3000ACommandNotExecutedException notExecuted(String command, long deadline){
        logger.log(Level.WARNING, "No reply to \"" + command + "\"");
        long wait = deadline - System.currentTimeMillis();
        if(wait > 0){
            try{
                Thread.sleep(wait);
            }catch(InterruptedException e){
                logger.log(Level.WARNING, "Interrupted while waiting for a reply");
            }
        }
        return new AR3000ACommandNotExecutedException(command);
    }

    private void fireEvent(String type, String data){
        Object[] targets;
        synchronized(listeners){
            targets = listeners.toArray();
        }
        SerialConnectionEvent event = new SerialConnectionEvent(type, data);
        for(int i = 0; i < targets.length; i++){
            ((SerialConnectionEventListener)targets[i]).serialConnectionEventPerformed(event);
        }
    }
}
