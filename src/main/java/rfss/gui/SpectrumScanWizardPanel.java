package rfss.gui;

import java.util.logging.Logger;

import javax.swing.JPanel;

import rfss.data.ScanParameters;

/**
Inherit from this panel to use in tha Scan Wizard
*/
public abstract class SpectrumScanWizardPanel extends JPanel
{
    private Logger logger = Logger.getLogger( getClass().getName());

    /**
     * Subclasses replace this value to set the title shown above the panel.
     */
    protected String TITLE = "Untitled Panel";

    /* Scan Parameters */
    protected ScanParameters scanParameters;

    /**
    @return Scan Parameters this panel is working with
    */
    public ScanParameters getScanParameters()
    {
        return scanParameters;
    }

    /**
    Set scan parameters.
    @throws NullPointerException if sp is null
    */
    protected void setScanParameters( ScanParameters sp)
    {
        // A null is rejected here, so getScanParameters returns null only if this was never
        // called.
        if( sp == null)
            throw new NullPointerException( "Cannot set null scanParams");

        scanParameters = sp;
    }

    /**
    @return the title of this panel
    */
    public String getTitle()
    {
        return TITLE;
    }

    /**
    The method for the panel to update the parameters it is editing, and to validate integrity.
    @param showErrMsg showErrMsg to user if true
    @return true if data is valid, or false otherwise
    */
    public boolean updateData( boolean showErrMsg)
    {
        // By default every panel accepts its data and can always be left.
        return true;
    }

    /**
    Notification that the panel is being left.
    */
    public void leavingPanel()
    {
    }
}
