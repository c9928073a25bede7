package rfss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import ol.swing.SwingUtils;

import rfss.data.DataFileHandler;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileReader;
import rfss.gui.AR3000AConsole;
import rfss.gui.MainFrame;
import rfss.gui.SplashScreen;
import rfss.gui.SpectrumScanWizard;
import rfss.receiver.AR3000A;
import rfss.scanner.SpectrumScanner;
import rfss.util.CommAPI;
import rfss.visad.VisualisationLink;

/**
 * This is the main class of the SpectrumScanner application. The main() method
 * in this class is the entry point. It creates a MainFrame obj where the main
 * functionality of this program is implemented.
 */
public class Main implements DataFileHandler
{
	private final static Logger logger = Logger.getLogger(Main.class.getName());
	public static JFileChooser fileChooser;

	private SpectrumScanWizard spectrumScanWizard; // responsible for setting the
												   // scan parameters
	private List              openDataFiles; // the array of files our program
											// knows about

	private MainFrame        mainFrame;    // views the open files
	private SpectrumScanner  spectrumScanner;
	private AR3000AConsole   ar3000aConsole; // made on the first toggle

	/**
	 * Constructor to create the main application window.
	 *
	 */
	public Main()
	{
		String version = "3.61-beta.571";

		// The version is published as a system property so other classes can read "rfss.version"
		// without holding a reference to Main.
		System.setProperty("rfss.version", version);

		logger.log(Level.INFO, "Starting SpectrumScanner " + version);

		// Initialise CommAPI
		logger.log(Level.INFO, "Initialising CommAPI");
		// CommAPI is initialised first, before the look and feel, the scanner or any window is
		// created.
		CommAPI.initialise();


		// Build display
		try
		{
			// If this look and feel cannot be loaded, the failure is only logged and Swing keeps
			// its default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e)
		{
			logger.log(Level.WARNING, "Could not set Windows Look and Feel", e);
		}

		SplashScreen splashScreen = new SplashScreen();
		// The splash stays up while the rest of this constructor runs, and is hidden just before
		// the main frame is shown.
		splashScreen.show();

		// start the spectrumScanner
		spectrumScanner = new SpectrumScanner();

		// Start the program with no open files
		openDataFiles = new ArrayList(10);

		logger.log(Level.INFO, "Initialising VisAD");
		VisualisationLink visLink = new VisualisationLink("Signal Strength vs Frequency");

		try
		{
			// A visualisation is created with a null argument and then destroyed at once. Any
			// NullPointerException from that call is ignored, so this step only loads VisAD up
			// front.
			visLink.createVisualisation(null);
		} catch (NullPointerException e)
		{
		}

		visLink.destroyVisualisation();

		logger.log(Level.INFO, "Initialising FileChooser");
		File ssHome =  new File(System.getProperty("user.home") +
								File.separatorChar + "My Documents" +
								File.separatorChar + "SpectrumScanner");
		// The home path must be set as a property before the next statement, which builds the data
		// path from "rfss.home.dir".
		System.setProperty("rfss.home.dir", ssHome.getAbsolutePath());

		File ssData = new File(System.getProperty("rfss.home.dir") +
							   File.separatorChar + "data");

		System.setProperty("rfss.data.dir", ssData.getAbsolutePath());
		// mkdirs also creates missing parents, and does nothing when the directories already
		// exist.
		ssHome.mkdirs();
		ssData.mkdirs();

		fileChooser = new JFileChooser(ssHome);
		fileChooser.setApproveButtonText("Select");

		// These are class path resource names and always use '/'. The target swaps in the platform
		// separator under the home directory, e.g. "data/CSV.xsl" becomes <home>\data\CSV.xsl on
		// Windows.
		String[] filesToExtract = new String[] {
			"data/CSV.xsl",
			"data/Formatted.xsl",
			"data/Source.xsl",
			"data/Style.xsl"
		};

		for (int i = 0; i < filesToExtract.length; i++)
		{
			try (InputStream is = Main.class.getClassLoader().getResourceAsStream(filesToExtract[i]))
			{
				File extractionTarget = new File(System.getProperty("rfss.home.dir") +
												 File.separatorChar +
												 filesToExtract[i].replace('/', File.separatorChar));


				// An existing file is never overwritten, so a stylesheet the user has changed
				// survives a restart.
				if (!extractionTarget.exists())
				{
					try (FileOutputStream fos = new FileOutputStream(extractionTarget))
					{
						byte[] buffer = new byte[1024];
						int read;

						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((read = is.read(buffer, 0, buffer.length)) != -1)
						{
							fos.write(buffer, 0, read);
						}
					}
				}
				else
				{
					logger.log(Level.INFO, filesToExtract[i] + " already exists. ");
				}
			} catch (IOException e)
			{
				// A failed extraction is logged and the loop goes on with the next file.
				logger.log(Level.WARNING, "Could not extract " +
						   filesToExtract[i], e);
			}
		}

		// Start the scan setup wizard
		spectrumScanWizard = new SpectrumScanWizard(this);

		// MainFrame is built after the scanner, file list and wizard are set, since it receives
		// this object and can reach them through the getters.
		mainFrame = new MainFrame(this);
		SwingUtils.centerOnScreen(mainFrame);
		splashScreen.hide();
		mainFrame.show();
	}

	/**
	 * Will return the associated MainForm object pointer.
	 *
	 * @return MainFrame
	 */
	public MainFrame getMainFrame()
	{
		return mainFrame;
	}

	/**
	 * Will return the list of the open files within the system.
	 */
	public List getOpenFiles()
	{
		return (openDataFiles);
	}

	/**
	 * This will return the associated spectrum scanner object that is used to
	 * retrieve information for a spectrum scan.
	 */
	public SpectrumScanner getScanner()
	{
		return (spectrumScanner);
	}

	/**
	 * Returns the scan setup wizard.
	 */
	public SpectrumScanWizard getScanWizard()
	{
		return spectrumScanWizard;
	}

	/**
	 * Shows the scan setup wizard.
	 */
	public void showScanWizard()
	{
		spectrumScanWizard.show();
	}

	/**
	 * Called when a SpectrumDataSource loads in a file and extracts the scan
	 * parameters.
	 */
	public void paramsLoaded(SpectrumScanDataFileReader paramSource)
	{
		SpectrumScanData scanData = new SpectrumScanData(paramSource.getScanParams());

		paramSource.addSpectrumScanDataListener(scanData);

		getMainFrame().getScanTree().fileAdded(scanData);
	}

	/**
	 * Shows the AR3000A console, or hides it while it shows. The first call creates it and
	 * registers it with the AR3000A.
	 *
	 * @return whether the console now shows
	 */
	public boolean toggleAR3000AConsole()
	{
		if (ar3000aConsole == null)
		{
			ar3000aConsole = new AR3000AConsole();
			AR3000A.getAR3000AInstance().addSerialConnectionEventListener(ar3000aConsole);
		}
		ar3000aConsole.setVisible(!ar3000aConsole.isVisible());

		return ar3000aConsole.isVisible();
	}

	/**
	 * Cleanly exit the program.
	 */
	public void exit()
	{
		logger.log(Level.INFO, "Saving user preferences...");
		// The wizard's current parameters are saved before System.exit, which ends the JVM and
		// never returns.
		spectrumScanWizard.getScanParameters().saveAsDefaults();

		logger.log(Level.INFO, "Exiting...");
		System.exit(0);
	}

	/**
	 * Main is called by java as the program is started.
	 *
	 * @param args String[]
	 */
	public static void main(String[] args)
	{
		new Main();
	}
}
