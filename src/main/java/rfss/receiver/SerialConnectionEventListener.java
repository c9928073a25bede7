package rfss.receiver;

import java.util.EventListener;

/**
 *used by serial connection to notify listeners of comms from the 
 *serial port
 */

public interface SerialConnectionEventListener extends EventListener
{
	/**
	 * Called for each data-sent or data-received event from the serial connection.
	 */
	void serialConnectionEventPerformed(SerialConnectionEvent evt);
}
