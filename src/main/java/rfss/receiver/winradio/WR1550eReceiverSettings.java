package rfss.receiver.winradio;

import rfss.receiver.ReceiverSettings;

/**
 * Settings of the WiNRADiO 1550e, which also has a volume.
 */
public class WR1550eReceiverSettings extends ReceiverSettings{
    private int volume;

    public WR1550eReceiverSettings(String mode, boolean rfAttenuator, int volume){
        super("WiNRADiO 1550e", mode, rfAttenuator);
        this.volume = volume;
    }
}
