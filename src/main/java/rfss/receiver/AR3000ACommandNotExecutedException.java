/*
 * Receiver exception for a command that could not be run; the string constructor quotes that
 * command in its message.
 */
package rfss.receiver;

public class AR3000ACommandNotExecutedException extends ReceiverException{
    public AR3000ACommandNotExecutedException(String command){
        super("Could not execute command \""+command+"\"");
    }
    
    public AR3000ACommandNotExecutedException() {
        super();
    }
}
