package rfss.receiver.test;

import rfss.receiver.ReceiverSettings;

/**
 * Settings of the imaginary receiver that test data files name.
 */
public class ImaginaryReceiverSettings extends ReceiverSettings{
    public ImaginaryReceiverSettings(String mode, boolean rfAttenuator){
        super("Ol's Imaginary Receiver", mode, rfAttenuator);
    }
}
