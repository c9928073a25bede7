/*
 * Checked exception raised when the scanner cannot take a new request, with an optional message.
 */
package rfss.receiver;

public class ScannerBusyException extends Exception{
    public ScannerBusyException(String msg){
        super(msg);
    }
    
    public ScannerBusyException(){
        super();
    }
}
