package rfss.receiver;

/**
 * Thrown by a Receiver when it cannot carry out what it was asked.
 */
public class ReceiverException extends Exception{
    public ReceiverException(String msg){
        super(msg);
    }

    public ReceiverException(){
        super();
    }
}
