package rfss.receiver;

/**
 * The settings a scan sets a receiver up with: the receiver's name, its mode and its internal RF
 * attenuator.
 */
public class ReceiverSettings{
    private String receiverName;
    private String mode;
    private boolean rfAttenuator;

    public ReceiverSettings(String receiverName, String mode, boolean rfAttenuator){
        this.receiverName = receiverName;
        this.mode = mode;
        this.rfAttenuator = rfAttenuator;
    }

    public String getReceiverName(){
        return receiverName;
    }

    public String getMode(){
        return mode;
    }

    public boolean getRFAttenuator(){
        return rfAttenuator;
    }
}
