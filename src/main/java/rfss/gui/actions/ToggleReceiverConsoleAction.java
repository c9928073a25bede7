/*
 * Action that asks Main to toggle the receiver console and stores the flag it returns under the
 * "Selected" key.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import rfss.Main;
import rfss.gui.Icons;

public class ToggleReceiverConsoleAction extends SpectrumScannerAction{
    private Logger logger= Logger.getLogger(getClass().getName() );
    
     public ToggleReceiverConsoleAction(Main main){
        super(main,"Show AR3000A Console", Icons.consoleIcon);
    }
    
    public void actionPerformed(ActionEvent e){
       // The flag is saved as the string "true" or "false", not as a Boolean object.
       boolean showing = main.toggleAR3000AConsole();
       
       //update selected field
       putValue("Selected", Boolean.toString(showing) );
  }
}
