package rfss.receiver.aor.ar3000a;

import rfss.receiver.AR3000A;
import rfss.receiver.ReceiverSettings;

/**
 * Settings of the AOR AR3000A, which also has an internal shortwave preamp.
 */
public class AR3000AReceiverSettings extends ReceiverSettings{
    private boolean shortwavePreamp;

    public AR3000AReceiverSettings(String mode, boolean rfAttenuator, boolean shortwavePreamp){
        super(AR3000A.NAME, mode, rfAttenuator);
        this.shortwavePreamp = shortwavePreamp;
    }

    public boolean getShortwavePreamp(){
        return shortwavePreamp;
    }
}
