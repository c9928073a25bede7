package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.DataSource;
import rfss.data.Location;
import rfss.data.ScanParameters;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileWriter;
import rfss.receiver.ScannerBusyException;
import rfss.scanner.SpectrumScanner;

/**
* Spectrum Scan Wizard Dialog
*/
public class SpectrumScanWizard extends JFrame
    implements ActionListener, SpectrumDataSourceListener, WindowListener
{
    private Logger logger = Logger.getLogger( getClass().getName() );

    /* Button Titles */
    private final static String BACK = "< Back";
    private final static String NEXT = "Next >";
    private final static String START = "Start";
    private final static String CANCEL = "Cancel";
    private final static String HELP = "Help";

    private final static ImageIcon leftImageIcon = 
        new ImageIcon(
            SpectrumScanWizard.class.getClassLoader().getResource( "rfss/gui/images/SpectrumScanWizard.gif"));

    /* Main Reference */
    private Main main;

    /* Wizard Panels */
    private SpectrumScanWizardPanel[] corePanels;
    private ScanConditionsPanel scanConditionsPanel;
    private AR3000AParametersPanel ar3000aPanel;
    private ScanningInformationPanel scanInfoPanel;

    /* Scanning Parameters */
    public ScanParameters scanParameters;

    /* Data display switches */
    private boolean saveToMemory = true;

    private SpectrumScanData currScanData;

    private int currentCoreIndex;

	public SpectrumScanWizard(Main main)
	{
		super();
        setIconImage( Icons.receiverFrameIcon.getImage());
        setTitle( "Spectrum Scan Wizard");

        // Fail at construction, since reset, scanning and cancel all dereference main.
        if (main == null)
            throw new NullPointerException( "Main is null");
        this.main = main;

        scanParameters = ScanParameters.defaults();

        // All three panels share this one ScanParameters object, so edits on any panel are seen by
        // the others.
        scanConditionsPanel = new ScanConditionsPanel( scanParameters);
        ar3000aPanel = new AR3000AParametersPanel( scanParameters);
        scanInfoPanel = new ScanningInformationPanel( scanParameters);

        // Array order is the wizard's step order; the last entry is where a scan is shown.
        corePanels = new SpectrumScanWizardPanel[3];
        corePanels[ 0] = scanConditionsPanel;
        corePanels[ 1] = ar3000aPanel;
        corePanels[ 2] = scanInfoPanel;

        currentCoreIndex = 0;

		initComponents();
	}

	private void initComponents()
	{
        buttonPanel = new JPanel();
        backButton = new JButton();
        nextButton = new JButton();
        scanButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        mainPanel = new JPanel();
        leftImage = new JLabel();
        titlePanel = new JPanel();
        title = new JLabel();
        corePanelParent = new JPanel();
        jSeparator1 = new JSeparator();

        setName( "Spectrum Scan Wizard");
        setResizable(false);
        // Closing the window goes through windowClosing, which cancels any acquisition and hides
        // the frame instead of disposing it, so show() can bring it back.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener( this);
        // The buttons sit at the right edge.
        buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT));
        backButton.setFont(new Font( "Dialog", Font.PLAIN, 11));
        backButton.setText( BACK);
        backButton.setActionCommand( BACK);
        backButton.addActionListener( this);
        backButton.setEnabled( false);
        buttonPanel.add(backButton);
        nextButton.setFont(new Font( "Dialog", Font.PLAIN, 11));
        nextButton.setText( NEXT);
        nextButton.setActionCommand( NEXT);
        nextButton.addActionListener( this);
        buttonPanel.add(nextButton);
        scanButton.setFont(new Font( "Dialog", Font.PLAIN, 11));
        scanButton.setText( START);
        scanButton.setActionCommand( START);
        scanButton.addActionListener( this);
        buttonPanel.add(scanButton);
        cancelButton.setFont(new Font( "Dialog", Font.PLAIN, 11));
        cancelButton.setText( CANCEL);
        cancelButton.setActionCommand( CANCEL);
        cancelButton.addActionListener( this);
        buttonPanel.add( cancelButton);
        helpButton.setFont(new Font( "Dialog", Font.PLAIN, 11));
        helpButton.setText( HELP);
        helpButton.setActionCommand( HELP);
        helpButton.addActionListener( this);
        helpButton.setEnabled( false);
        buttonPanel.add( helpButton);
        getContentPane().add( buttonPanel, BorderLayout.SOUTH);
        mainPanel.setLayout( new BorderLayout());
        mainPanel.setMaximumSize( new Dimension(204, 404));


        /**
        Configure Left Image Panel
        */
        leftImage.setIcon( leftImageIcon);
        
        mainPanel.add( leftImage, BorderLayout.WEST);


        /**
        Configure Title Panel, containing Title and the Current Core Panel
        */
        titlePanel.setLayout(new GridBagLayout());
        title.setFont(new Font( "Arial", Font.PLAIN, 18));

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        titlePanel.add( title, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;

        /* Set current core panel title and add to container */
        title.setText( corePanels[ currentCoreIndex].getTitle());
        corePanelParent.add( corePanels[ currentCoreIndex]);

        titlePanel.add( corePanelParent, gridBagConstraints1);

        mainPanel.add( titlePanel, BorderLayout.CENTER);
		mainPanel.add( jSeparator1, BorderLayout.SOUTH);

        getContentPane().add( mainPanel, BorderLayout.CENTER);

        /**
        Configure Core Panel sizes
        */
        Dimension pefSize = new Dimension( 450, 350);
        // Every core panel gets the same preferred size, so pack() keeps the frame size steady
        // when steps switch.
        for( int i = 0; i < corePanels.length; i++)
        {
            JPanel panel = corePanels[i];
            panel.setPreferredSize( pefSize);
        }

		pack();
	}

    /**
    @return the scan parameters this wizard edits
    */
    public ScanParameters getScanParameters()
    {
        return scanParameters;
    }

    /**
    Offers a location that was added to the known locations on the scan conditions panel
    */
    public void addLocation( Location location)
    {
        scanConditionsPanel.addLocation( location);
    }

    /**
    Like setVisible(true) but centers self on screen
    */
    public void show()
    {
        SwingUtils.centerOnScreen( this);

        // Each showing starts over on the first panel, stops any running acquisition and drops
        // this frame's listeners.
        reset();

        super.show();
    }

    /**
    Reset contents of panels to default values
    */
    public void reset()
    {
        /* Set the panel to be the first */
        setCurrCorePanel( 0);

        /* Enable the "Start" button */
        scanButton.setEnabled( true);

        logger.log( Level.INFO, "resetting");

        /* Cancel any Acquisition */
        SpectrumScanner scanner = main.getScanner();
        scanner.cancelAcquisition();

        /* Remove listeners */
        scanner.removeSpectrumScanDataListener( scanInfoPanel);
        // scanFinished also removes this listener; doing it here covers a scan that was cancelled
        // or never finished.
        scanner.removeSpectrumScanDataListener( this);

        /* Reset scan info panel */
        scanInfoPanel.reset();
    }


    private void backButtonActionPerformed()
    {
        logger.log( Level.FINE, "GUI:back");

        // Moving back or forward first validates the current panel; on failure the user stays put.
        if( leaveCurrCorePanel())
            setCurrCorePanel( currentCoreIndex - 1);
        else
            logger.log( Level.FINE, "GUI:Not allowed to leave the current panel");
    }

    private void nextButtonActionPerformed()
    {
        logger.log( Level.FINE, "GUI:next");

        if( leaveCurrCorePanel())
            setCurrCorePanel( currentCoreIndex + 1);
        else
            logger.log( Level.FINE, "GUI:Not allowed to leave the current panel");
    }


    /**
     * Progress is ignored here; scanInfoPanel is registered as its own listener for it.
     */
    public void newSpectrumData( SpectrumData d, int percentComplete) {}


	/**
	Called when scanner is scheduling asynchronous scan attempt
	@param source the data source that will perform the scan
	@param countDown number of seconds before scan attepmt
	*/
	public void scanWaiting( DataSource source, long countDown)
	{
	}

	/**
	Called when scanner is sending commands to the device
	*/
	public void scanStarted( DataSource scanner)
	{
        /* Create and add File Writer */
        SpectrumScanDataFileWriter filewriter = new SpectrumScanDataFileWriter( scanner.getScanParams());
        // The writer is registered only now, inside this start notification, so it is told of the
        // start directly.
        scanner.addSpectrumScanDataListener( filewriter);
        filewriter.scanStarted( scanner);

        /* Save to memory if selected */
        if( currScanData != null)
        {
            // currScanData was set by scanButtonActionPerformed only when saving to memory was
            // selected there, at Start.
            logger.log( Level.INFO, "Params ref:" +currScanData.getParameters());

            /* Add data to open files list */
            main.getOpenFiles().add( currScanData);

            /* Display On Tree */
            main.getMainFrame().getScanTree().fileAdded( currScanData);

            /* Display Vis */
            logger.log( Level.INFO, "Displaying Visualisations for Scan");
            main.getMainFrame().getScanTree().showVisForData( currScanData, scanInfoPanel.getVisTypesToDisplay());
        }
	}

    /**
	Called when scan cycle has finished.  Re-enable start scan buttion.
	*/
	public void scanFinished( DataSource scanner)
	{
        /* Reenable Start button and back button appropriately */
        scanButton.setEnabled( true);
        // The scan always ends on the last panel, where going back is allowed again.
        backButton.setEnabled( true);

        /* Remove this listener */
        scanner.removeSpectrumScanDataListener( this);
	}

	/**
	Error occurred while scanning
	@param exception the exception associated with this error
	*/
	public void scanError(Exception exception)
	{
	}


    private void scanButtonActionPerformed()
    {
        logger.log( Level.FINE, "Start Scan button clicked");

        /* Tell current panel to exit if it can. */
        if( leaveCurrCorePanel())
        {
            /* Switch to last panel */
            setCurrCorePanel( corePanels.length - 1);

            /* Do the actual scanning */
            logger.log( Level.FINE, "Do the actual scanning");

            /* Create a copy of the Scan Params to work with */
            ScanParameters copyOfParams = new ScanParameters( scanParameters);
            
            logger.log( Level.INFO, "Params  = copy ref" +copyOfParams);
            logger.log( Level.INFO, "Params  = orig ref" +scanParameters);

            SpectrumScanner scanner = main.getScanner();

            /* Install listeners */
            scanner.addSpectrumScanDataListener( this);

            // Only when saving to memory is selected is a data object created and fed by the
            // scanner.
            currScanData = null;
            if( scanInfoPanel.saveToMemory())
            {
                currScanData = new SpectrumScanData( copyOfParams);
                scanner.addSpectrumScanDataListener( currScanData);
            }
            scanner.addSpectrumScanDataListener( scanInfoPanel);

            /* Request the scan */
            try { scanner.acquireSpectrumScanData( copyOfParams);}
            catch(ScannerBusyException e)
            {
                logger.log( Level.WARNING, "Scanner Busy");
                /* Nothing starts, so the listeners go and Start stays enabled */
                scanner.removeSpectrumScanDataListener( this);
                if( currScanData != null)
                    scanner.removeSpectrumScanDataListener( currScanData);
                scanner.removeSpectrumScanDataListener( scanInfoPanel);
                JOptionPane.showMessageDialog( this, "The scanner is busy with another scan.", "Scanner Busy", JOptionPane.WARNING_MESSAGE);
                return;
            }

            /* Disable Start button and Back button */
            scanButton.setEnabled( false);
            backButton.setEnabled( false);
        }
        else
            logger.log( Level.WARNING, "GUI:Not allowed to leave the current panel");
    }


    private void cancelButtonActionPerformed()
    {
        logger.log( Level.INFO, "GUI:cancel");

        /* Cancel any Acquisition */
        SpectrumScanner scanner = main.getScanner();
        scanner.cancelAcquisition();

        // hide keeps the frame and its panels for the next show().
        hide();
    }

    private void helpButtonActionPerformed()
    {
        logger.log( Level.INFO, "GUI:help");
    }

    /**
    Inform the current panel that it was been signalled to leave
    @return true iff the panel returns true when called updateData() on
    */
    private boolean leaveCurrCorePanel()
    {
        logger.log( Level.FINE, "GUI:Leaving: corePanel " +currentCoreIndex);

        /* Inform panel of request to Leave and let it do any updating required */
        if( corePanels[ currentCoreIndex].updateData(true))
        {
            corePanels[ currentCoreIndex].leavingPanel();
            return true;
        }
        else
            return false;
    }

    /**
    Sets the current active panel and updates the displays to match change
    */
    private void setCurrCorePanel( int index)
    {
        // Back is disabled on the first panel and Next on the last, so normal navigation stays in
        // range.
        if( index < 0 || index >= corePanels.length)
            throw new IndexOutOfBoundsException( "invalid index for core panel");

        /* Configure Buttons for next panel */
        if( index == 0)
        {
            backButton.setEnabled( false);
            nextButton.setEnabled( true);
        }
        else if( index == corePanels.length - 1)
        {
            backButton.setEnabled( true);
            nextButton.setEnabled( false);
        }
        else /* (1 <= index <= corePanels.length - 2 */
        {
            backButton.setEnabled( true);
            nextButton.setEnabled( true);
        }


        /* Remove Current Panel */
        corePanelParent.remove( corePanels[ currentCoreIndex]);

        /* Switch panels */
        currentCoreIndex = index;

        /* Insert new panel */
        corePanelParent.add( corePanels[ currentCoreIndex]);

        /* Update Title Label */
        title.setText( corePanels[ currentCoreIndex].getTitle());
        title.repaint();

        /* Refresh display */
        pack();
        repaint();

        logger.log( Level.FINE, "GUI:Setting new core panel: " +currentCoreIndex);
    }


    public void actionPerformed( ActionEvent e)
    {
        if( e == null)
            throw new NullPointerException( "Action Event is null");

        // Commands are matched by reference, so only events carrying these exact constant
        // instances reach a handler; any other command is ignored.
        if( e.getActionCommand() == BACK)
            backButtonActionPerformed();
        else if( e.getActionCommand() == NEXT)
            nextButtonActionPerformed();
        else if( e.getActionCommand() == START)
            scanButtonActionPerformed();
        else if( e.getActionCommand() == CANCEL)
            cancelButtonActionPerformed();
        else if( e.getActionCommand() == HELP)
            helpButtonActionPerformed();
    }

    // implementation: WindowListener
    public void windowOpened(WindowEvent e) {}
    /**
     * Closing the window behaves like Cancel.
     */
    public void windowClosing(WindowEvent e) {cancelButtonActionPerformed();}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}




	/* Variables declaration */

private javax.swing.JPanel buttonPanel;
private javax.swing.JButton backButton;
private javax.swing.JButton nextButton;
private javax.swing.JButton scanButton;
private javax.swing.JButton cancelButton;
private javax.swing.JButton helpButton;
private javax.swing.JPanel mainPanel;
private javax.swing.JLabel leftImage;
private javax.swing.JPanel titlePanel;
private javax.swing.JLabel title;
private javax.swing.JPanel corePanelParent;
private javax.swing.JSeparator jSeparator1;
}
