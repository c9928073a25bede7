package rfss.receiver;

/**
 * Hands out the receiver that a receiver name stands for.
 */
public class ReceiverFactory{
    /**
     * @throws IllegalArgumentException for a receiver this program cannot drive
     */
    public static Receiver getReceiver(String receiverName){
        if(AR3000A.NAME.equals(receiverName)){
            return AR3000A.getAR3000AInstance();
        }
        throw new IllegalArgumentException("No driver for receiver \""+receiverName+"\"");
    }
}
