/*
 * Receiver exception for a squelch-too-high condition; the string constructor prefixes its message
 * with "Command: ".
 */
package rfss.receiver;

public class AR3000ASquelchTooHighException extends ReceiverException{
    public AR3000ASquelchTooHighException(String command){
        super("Command: "+command);
    }
    
    public AR3000ASquelchTooHighException() {
        super();
    }
}
