package rfss.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Readies the serial port library that the receivers are driven through.
 */
public class CommAPI
{
	private static Logger logger = Logger.getLogger(CommAPI.class.getName());

	/**
	 * Loads the serial port library and logs the ports it finds.
	 */
	public static void initialise()
	{
		SerialPort[] ports = SerialPort.getCommPorts();

		logger.log(Level.INFO, "Serial port library " + SerialPort.getVersion() + " found " + ports.length + " port(s)");
		for (int i = 0; i < ports.length; i++)
		{
			logger.log(Level.INFO, "Serial port: " + ports[i].getSystemPortPath() + " (" + ports[i].getDescriptivePortName() + ")");
		}
	}
}
