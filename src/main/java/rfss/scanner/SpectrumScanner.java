package rfss.scanner;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.AbstractDataSource;
import rfss.data.Frequency;
import rfss.data.SpectrumData;
import rfss.data.ScanParameters;
import rfss.data.event.NewSpectrumDataEvent;
import rfss.data.event.ScanErrorEvent;
import rfss.data.event.ScanFinishedEvent;
import rfss.data.event.ScanStartedEvent;
import rfss.data.event.ScanWaitingEvent;
import rfss.receiver.AR3000ACommandNotExecutedException;
import rfss.receiver.AR3000ASquelchTooHighException;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;
import rfss.receiver.ScannerBusyException;

/**
 *SpectrumScanner is a class that takes care of the management of reading spectrum data from a receiver
 * and queuing it as events.
 */
public class SpectrumScanner extends AbstractDataSource {


  static private Logger logger = Logger.getLogger(SpectrumScanner.class.getName());
  private int totalSpectrumDataObjs;

  /**
   * As the data is being read, this variable will represent the current frequency we're reading
   */
  private double currentFrequency;

  /**
   * As data is being read, this will hold the data of the current frequency
   */
  private double currentSignalStrength;


  /**
   * Current scan iteration, starting at 1
   */
  private int currentSpectrumIteration;

  /**
   * Current Data element we're reading information for
   */
  private int currentSpectrumDataIndex;

  /**
   * This is the boolean used to tell the main loop that it's finished
   */
  private volatile boolean finished;


  /**
   * Volatile because it is written by the calling thread and read by the worker thread.
   */
  private volatile boolean cancelRequested;

  /**
   * Spectrum scanner parameters
   */
  private ScanParameters scanParameters;

  /**
   * The reading of Spectrum Data is done in another thread.
   */
  private AcquireSpectrumDataThread acquireSpectrumThread;

  public ScanParameters getScanParams() {
    return scanParameters;
  }

  /**
   * Small thread that handles the acquisition of the spectrum data. Each iteration prompts for the
   * data to be stored.
   */
  private static class AcquireSpectrumDataThread extends Thread {

    private volatile boolean currentlyScanning;
    private volatile boolean restart;
    private final SpectrumScanner owner;

    public AcquireSpectrumDataThread(SpectrumScanner owner) {
      this.owner = owner;
      currentlyScanning = false;
      restart = false;
      // The thread starts in the constructor and polls the restart flag every 200 ms until a scan
      // is requested.
      start();

    }

    public boolean isCurrentlyScanning() {
      return currentlyScanning;
    }

    public void reset() {

      if (currentlyScanning) throw new IllegalStateException("Cannot reset while scanning");
      currentlyScanning = false;
    }


    public synchronized void startScanning() {
      currentlyScanning = true;
      restart = true;
      logger.log(Level.INFO, "Scanning...");
    }

    private void waitForStartDateToArrive() {

      Date startD = owner.scanParameters.getStartDate();
      Date date;

      while ((startD.after(date = new Date()) && !owner.cancelRequested)) {

        try {
          long countdown = startD.getTime() - date.getTime();
          owner.enqueueEvent(new ScanWaitingEvent(countdown, owner));
          Thread.sleep(1000);
          synchronized (this) {
            this.notifyAll();
          }
        }
        catch (InterruptedException e) {
          logger.log(Level.WARNING, "Interrupted while waiting for startDate to arrive", e);
        }
      }

      //we've now got to scan we just changed the start time to right now
      owner.scanParameters.setStartDate(new Date());
      owner.enqueueEvent(new ScanStartedEvent(owner));

    }

    public void run() {
      while (true) {
        if (restart) {
          waitForStartDateToArrive();
          try {
            // A zero timeout makes this a non-blocking try. If another scan holds the receiver,
            // restart stays true, so the next pass of run waits for the start time again and
            // retries.
            if (ReceiverFactory.getReceiver(owner.scanParameters.getReceiverSettings().getReceiverName()).getMutex().attempt(0)) {
              boolean receiverHasBeenSetup = false;
              restart = false;
              // The receiver is opened first, retrying until setupReceiver succeeds. After that
              // each pass reads one sample, until the scan finishes or is cancelled.
              while (!owner.finished && !owner.cancelRequested) {
                if (receiverHasBeenSetup) {
                  owner.storeNext();
                }
                else {
                  receiverHasBeenSetup = owner.setupReceiver();
                }
              }
              //the loop ended; if it was cancelled rather than finished, clean up here
              if (!owner.finished && owner.cancelRequested) {
                logger.log(Level.INFO, "Scan cancelled");
                owner.enqueueEvent(new ScanFinishedEvent(owner));
                Receiver receiver = ReceiverFactory.getReceiver(owner.scanParameters.getReceiverSettings().getReceiverName());
                try {
                  receiver.close();
                }
                catch (ReceiverException e) {
                  logger.log(Level.WARNING, "Could not close the receiver: " + owner.scanParameters.getReceiverSettings().getReceiverName(), e);
                }
                finally {
                  receiver.getMutex().release();
                }
              }

              logger.log(Level.INFO, "Finished");
              // Clearing the cancel flag keeps the next scan from stopping at once.
              // currentlyScanning is cleared last, so a new request is accepted only after
              // cleanup.
              owner.cancelRequested = false;
              currentlyScanning = false;
            }
            else {
              logger.log(Level.WARNING, "Could not acquire Receiver Mutex. Receiver Must be in use!");
            }
          }
          catch (InterruptedException e) {
            logger.log(Level.WARNING, "Interrupted while attempting to acquire Receiver Mutex.", e);
          }
        }
        else {
          try {
            Thread.sleep(200);
            synchronized (this) {
              this.notifyAll();
            }
          }
          catch (InterruptedException e) {
            logger.log(Level.WARNING, "Acquire spectrm thread interrupted");
          }
        }
      }
    }

  }

  /**
   * Used to cancel the acquisition immediately.
   */
  public void cancelAcquisition() {
    logger.log(Level.INFO, "Cancelling scan");
    // This only sets a flag. The worker checks it between samples and once a second while waiting,
    // so a sample already in progress, including its dwell, completes first.
    cancelRequested = true;
  }

  public SpectrumScanner() {
    cancelRequested = false;
    acquireSpectrumThread = new AcquireSpectrumDataThread(this);
  }

  private void initialiseData() {

    totalSpectrumDataObjs = scanParameters.getNumSpectrumData();

    finished = false;
    currentFrequency = scanParameters.getStartFrequency();
    currentSpectrumDataIndex = 0;
    currentSpectrumIteration = 1;
    cancelRequested = false;
  }

  public synchronized void acquireSpectrumScanData(ScanParameters scanParams) throws ScannerBusyException {

    // The scan in progress keeps its receiver and its parameters; only the new request is refused.
    if (acquireSpectrumThread.isCurrentlyScanning()) {
      logger.log(Level.WARNING, "The Specrum Scacnner is busy");
      throw new ScannerBusyException();
    }
    // This must be set before initialiseData, which reads it, and before startScanning wakes the
    // worker.
    this.scanParameters = scanParams;
    initialiseData();
    logger.log(Level.INFO, "Starting Scan\n" + scanParameters);
    acquireSpectrumThread.reset();
    acquireSpectrumThread.startScanning();
  }


  public void storeNext() {
    try {
      Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());

      // The steps run in this order: tune, dwell for the configured milliseconds, read, store,
      // then advance.
      receiver.setFrequency(currentFrequency);

      int msToWait = scanParameters.getSampleTime();
      try {
        logger.log(Level.FINE, "Waiting " + msToWait + "ms...");
        Thread.sleep(msToWait);
      }
      catch (InterruptedException e) {
        logger.log(Level.WARNING, "Interrupted when waiting between samples", e);
      }

      currentSignalStrength = receiver.getSignalStrength();
      storeData();

      setupNextFreq();
    }
    catch (ReceiverException e) {
      // The frequency is not advanced on a receiver error, so the next loop pass retries the same
      // frequency. Each failed try is counted in the errors of the sample finally stored.
      if (e instanceof AR3000ASquelchTooHighException) squelchErrCount++;
      if (e instanceof AR3000ACommandNotExecutedException) cmdNotExErrCount++;
      enqueueEvent(new ScanErrorEvent(e));
    }
  }

  private boolean setupReceiver() {

    try {
      Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
      receiver.open(scanParameters.getReceiverSettings());
      // Now that opening the receiver is complete, set all the parameters.
      receiver.setupRecevierSettings(scanParameters.getReceiverSettings());
      return true;
    }
    catch (ReceiverException e) {
      enqueueEvent(new ScanErrorEvent(e));
    }
    return false;
  }

  //counts that keep track of errors for each added spectrum data
  private int squelchErrCount = 0;
  private int cmdNotExErrCount = 0;

  private void storeData() {

    // The counts label each sample, e.g. "S=0,C=0", and are reset once it is stored.
    String errors = "S=" + squelchErrCount + ",C=" + cmdNotExErrCount;
    SpectrumData data = new SpectrumData(currentSpectrumIteration, currentFrequency, currentSignalStrength, errors);
    squelchErrCount = 0;
    cmdNotExErrCount = 0;
    // Counted before the percentage is taken, so the last sample reports 100. This is never reset
    // between iterations, so the percentage keeps rising across all scans.
    currentSpectrumDataIndex++;
    enqueueEvent(new NewSpectrumDataEvent(data, getPercentComplete()));
  }

  /**
   * Advances to the next frequency. When the stop frequency is passed:
   * 1) On the last iteration, the scan is finished and the receiver is closed
   * 2) Otherwise, roll over back to the start frequency, increment the iteration
   * and wait between iterations
   */
  private void setupNextFreq() throws ReceiverException {

    currentFrequency += scanParameters.getIncrementStep();
    // Rounding after each step keeps repeated additions from drifting away from exact multiples of
    // the increment.
    currentFrequency = Frequency.round(currentFrequency);

    // The test is strictly greater, and the float stop frequency is rounded like currentFrequency,
    // so the stop frequency itself is sampled. For example, start 100, step 5, stop 110 reads 100,
    // 105 and 110.
    if (currentFrequency > Frequency.round((double) scanParameters.getStopFrequency())) {
      // Iterations count from 1, so equality marks the last scan.
      if (currentSpectrumIteration == scanParameters.getIterations()) {

        finished = true;
        enqueueEvent(new ScanFinishedEvent(this));
        Receiver receiver = ReceiverFactory.getReceiver(scanParameters.getReceiverSettings().getReceiverName());
        try {
          receiver.close();
        }
        catch (ReceiverException e) {
          logger.log(Level.WARNING, "Could not close the receiver: " + receiver.getName(), e);
        }
        finally {
          receiver.getMutex().release();
        }
      }
      else {
        currentFrequency = scanParameters.getStartFrequency();
        currentSpectrumIteration++;
        waitBetweenIterations();
      }

    }
  }

  /**
   * Method to wait between iterations of the SpectrumScanner
   */
  private void waitBetweenIterations() {
    double waitInHours = scanParameters.getIterationWait();
    // Hours become milliseconds, e.g. 0.5 h gives 1,800,000 ms. The result fits in an int only up
    // to about 596.5 hours.
    int waitInMS = (int) ((1000 * 60 * 60) * waitInHours);

    Date supposedToStopWaiting = new Date(System.currentTimeMillis() + waitInMS);
    Date date;


    // A cancel ends the wait early, and the run loop then sees the flag.
    while ((date = new Date()).before(supposedToStopWaiting) && !cancelRequested) {
      long countdown = supposedToStopWaiting.getTime() - date.getTime();
      enqueueEvent(new ScanWaitingEvent(countdown, this));
      try {
        Thread.sleep(1000);
        synchronized (this) {
          this.notifyAll();
        }

      }
      catch (InterruptedException e) {
        logger.log(Level.INFO, "InterruptedExcpetion while waiting between spectrums");
      }
    }
  }

  public int getPercentComplete() {
    // The division is done in double, so a total of 0 raises no exception. 50 of 200 gives 25, and
    // fractions are truncated.
    return (int) (((double) currentSpectrumDataIndex / totalSpectrumDataObjs) * 100);
  }

  public String toString() {
    return "SpectrumScanner";
  }

}
