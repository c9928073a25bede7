package rfss.receiver;

/**
 *Exception for bad connections to the AR3000A
 */

public class SerialConnectionException extends Exception {
	
	/**
	 * Only a message is kept; no underlying cause is attached.
	 */
	public SerialConnectionException(String message) {
		super(message);
	}
	
	public SerialConnectionException() {
		super();
	}
}
