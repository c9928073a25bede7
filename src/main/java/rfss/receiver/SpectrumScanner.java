package rfss.receiver;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.AbstractDataSource;
import rfss.data.Frequency;
import rfss.data.ScanParameters;
import rfss.data.SpectrumData;
import rfss.util.Formatters;

/**
 * Runs scans on one background thread: it tunes each frequency, waits the sample time, reads the
 * signal strength, and fires each result from a new thread.
 */
public class SpectrumScanner extends AbstractDataSource
{
	private Logger logger = Logger.getLogger(this.getClass().getName());
	/**mutable data*/
	private int totalSpectrumDataObjs, currentSpectrumIteration, currentSpectrumDataIndex;
	private int currentSignalStrength;
	private float currentFrequency;
	/**used to flag cancelling by the user*/
	private volatile boolean finished, cancelRequested;
	
	private ScanParameters scanParameters;
	
	private AcquireSpectrumDataThread acquireSpectrumThread;
	private int squelchErrCount=0;
	private int cmdNotExErrCount=0;
	
	public SpectrumScanner(){
		cancelRequested=false;
		// The thread starts here and idles until a scan is requested.
		acquireSpectrumThread = new AcquireSpectrumDataThread(this);
	}
	
	private AR3000A findScanner() throws AR3000ACommandNotExecutedException {
		AR3000A receiver = AR3000A.getAR3000AInstance();
		if(receiver==null){
			logger.log(Level.WARNING,"Cannot Scan, receiver is null");
			throw new AR3000ACommandNotExecutedException("Cannot find Recevier");  
		}
		return receiver;
	}
	
	public ScanParameters getScanParams(){
		return scanParameters;
	}
	
	public void cancelAcquisition(){
		logger.log(Level.INFO,"Cancelling Scan");	
		cancelRequested=true;
	}
	
	private void initialiseData(){
		totalSpectrumDataObjs = scanParameters.getNumSpectrumData();
		finished=false;
		//setup first
		currentFrequency = scanParameters.getStartFrequency();
		currentSpectrumDataIndex=0;
		currentSpectrumIteration=1;
		cancelRequested=false;
	}
	
	public synchronized void acquireSpectrumScanData(ScanParameters scanParams) throws ScannerBusyException{
            if(acquireSpectrumThread.isCurrentlyScanning())  {
                logger.log(Level.WARNING,"The Spectrum Scanner is busy");
                throw new ScannerBusyException();
            }
		
            //this will set up currentFrequency
            scanParameters=scanParams;
            // This must run before startScanning, so the thread sees the start frequency and a
            // cleared cancel flag.
            initialiseData();
	
            logger.log(Level.INFO,"Starting Scan\n" + scanParameters); 
			logger.log(Level.INFO,"Params ref:"+scanParameters); 
	
            acquireSpectrumThread.reset();
            acquireSpectrumThread.startScanning();
	
	
	}//gets and stores all the data contained in scanParameters
	
	//is called repeatedly by a thread
	public void storeNext(){
		// Command is R or T for attenuator on or off, then the mode's first character, then the
		// formatted frequency, e.g. attenuator off with mode "FM" gives "TF" plus the frequency.
		boolean successful=true;
		String nextFreqCommand="";
		if(scanParameters.getAttenuator()){
			nextFreqCommand+="R";
		}else{
			nextFreqCommand+="T";
		}
               
	
		nextFreqCommand+= scanParameters.getReceiverMode().charAt(0);
		nextFreqCommand+= Formatters.frequencyFormat.format(currentFrequency);
		// -1 remains if no reading succeeds.
		currentSignalStrength=-1;
	
	
		try{
			//tell receiver to tune into freq
			findScanner().sendCommand(nextFreqCommand);
			
			try{
			 //sleep throughout the sample time
			 Thread.sleep(scanParameters.getSampleTime()); 
			}catch(InterruptedException e){
				logger.log(Level.WARNING,"Interrupted While sampling freq");
			}
			
			//signal strength is initally -1 unless retrieved succesfully
			currentSignalStrength = findScanner().getCurrentSignalStrength();
		}catch(AR3000ACommandNotExecutedException e){
			logger.log(Level.INFO,"AR3000ACommandNotExecutedException");
			successful=false;
			//IMPORTANT: Fire this event in a new thread
			new FireScanErrorThread(this,e);
		
			// A failed sample does not advance the frequency, so the same frequency is retried
			// until it succeeds or the scan is cancelled.
			cmdNotExErrCount++;
		}catch(AR3000ASquelchTooHighException e){
			logger.log(Level.INFO,"AR3000ASquelchTooHighException");
			successful=false;
			new FireScanErrorThread(this,e);
			squelchErrCount++;
		}
	
	
	
	
		//this stuff should only be called if nothing went wrong
		if(successful){
			storeData();
			setupNextFreq();
		}
	
	}
	
	private void storeData(){
		//allocate new object to store - what is held on this object
		//CANNOT be immutaqble. It can be the same obj, but not immutable
		//MUST let the view will access all the data to do what it wants to with it
		//Like build a bigger chart, or make it smaller etc
		String errors = "S="+squelchErrCount+",C="+cmdNotExErrCount;
		
		SpectrumData data = new SpectrumData(
		                       currentSpectrumIteration,currentFrequency,currentSignalStrength,errors);
		
		squelchErrCount=0;
		cmdNotExErrCount=0;
		
                //NOTE that there is no guarantee for thread rescheduling or preemption.
                //Underlying JVM may not reschedule the FNDT before the next freq is tuned to and stored
                new FireNewSpectrumDataThread(this,data);
	}
	
	private void setupNextFreq(){
	    //add increment to current freq
            currentFrequency+= scanParameters.getIncrementStep();
            //re-round it to avoid accumilating round errors
            currentFrequency= Frequency.round(currentFrequency);
    
		currentSpectrumDataIndex++;
	
		//past the stop freq: finish, or start the next iteration
		if(currentFrequency > scanParameters.getStopFrequency()) {
			// Iterations count from 1, so finishing happens when the counter equals the requested
			// number.
			if(currentSpectrumIteration == scanParameters.getIterations() ){
				finished=true;
				new FireSpectrumAcqusitionFinishedThread(this); 
			}else{
				//reset freq to be initial
				currentFrequency = scanParameters.getStartFrequency();
				currentSpectrumIteration++;
				//wait a certain amount of hours
				waitBetweenIterations();
			}
		}	 
	}
	
	private void waitBetweenIterations(){
		//allows pre-emptive timers
		double waitInHours =scanParameters.getIterationWait();
		// For example, 0.5 hours gives 1,800,000 ms.
		int waitInMS = (int)(waitInHours * 60.0f *60.0f * 1000.0f);//hours into ms
		
		Date supposedToStopWaiting = new Date(System.currentTimeMillis()+ waitInMS);
		Date date;
		//keep waiting until the date says we should stop
		while( ((date = new Date()).before(supposedToStopWaiting)) && (!cancelRequested) ){
			//fire an event
			long countdown = (supposedToStopWaiting.getTime()) - date.getTime();
			new FireScanWaitingThread(this,countdown);
			
			try{
			 Thread.sleep(1000); //allow us to wake up sometimes so we check the boolean cancelRequested
			 synchronized(this){notifyAll();}
			 
			}catch(InterruptedException e){
				logger.log(Level.INFO,"InterruptedExcpetion while waiting between spectrums");
			}
		}
	}
	
	public int getPercentComplete(){
		// Casting to double avoids integer division, e.g. 50 of 200 gives 25; a zero total gives
		// NaN, which casts to 0.
		return (int)((double)currentSpectrumDataIndex/ totalSpectrumDataObjs * 100);
	}
	
	public String toString(){
            return "SpectrumScanner: AR3000A Receiver";
	}
	
	
	/**
	 * This thread never exits; it checks the restart flag every 200 ms while idle.
	 */
	private static class AcquireSpectrumDataThread extends Thread{
 		private volatile boolean currentlyScanning;
 		private volatile boolean restart;
 		
 		private final SpectrumScanner scanner;
 
 		
 		public AcquireSpectrumDataThread(SpectrumScanner scanner){
 			this.scanner = scanner;
 			currentlyScanning=false;
 			restart=false;
 			
 			start();
 		}
 		
 		public boolean isCurrentlyScanning(){
 			return currentlyScanning; 
 		}
 		
 		public void reset(){
 			
 			if(currentlyScanning){
 					throw new IllegalStateException("Cannot reset while scanning");
 			}
 			
 			currentlyScanning=false;
 		}
 		
 		/**
 		 * currentlyScanning is set first, so callers see the scanner as busy as soon as this
 		 * returns.
 		 */
 		public synchronized void startScanning(){
 				currentlyScanning=true;
 				restart=true;
				
 				scanner.logger.log(Level.INFO,"Scanning...");
 		}
 
 
 		
 		private void waitForStartDateToArrive(){
  			Date startD = scanner.scanParameters.getStartDate();
  			
  			Date date;
			//keep waiting until the start date arrives
			while( (startD.after(date = new Date())) && (!scanner.cancelRequested) ){
				
				try{
					long countdown = (startD.getTime()) - date.getTime();
					new FireScanWaitingThread(scanner,countdown);
			 		Thread.sleep(1000); //allow us to wake up sometimes so we check the boolean scanner.cancelRequested
			 		synchronized(this){notifyAll();}
				}catch(InterruptedException e){
					scanner.logger.log(Level.WARNING,"Interrupted while waiting for startDate to arrive",e);
				}
			}
		
			// The start date is overwritten with the actual start time before the parameters are
			// locked for this scan.
			scanner.scanParameters.setStartDate(new Date());
			
			//lock every time a new scan is started
			scanner.logger.log(Level.INFO,"Locking ScanParameters");
			scanner.scanParameters.lock();
				
			new FireScanStartedThread(scanner);
 		}
 
 		
		public void run(){
			for(;;){
				if(restart){
					waitForStartDateToArrive();
					restart=false;
		 
					while(!scanner.finished && !scanner.cancelRequested){
			  			scanner.storeNext();
					}
		  
					// Normal completion fires its finished event from setupNextFreq; only a
					// cancelled scan fires it here.
					if(!scanner.finished && scanner.cancelRequested){
			  			scanner.logger.log(Level.INFO,"Scan Cancelled");      
				
			   			new FireSpectrumAcqusitionFinishedThread(scanner);    
						}
						
					scanner.logger.log(Level.INFO,"Finished");
		 
		  			// Cancel is cleared before currentlyScanning is released, so a following scan
		  			// cannot inherit it.
		  			scanner.cancelRequested=false;
		  			currentlyScanning=false;
				}else{
					//go to sleep while not scanning
					try{
			 			Thread.sleep(200);
			 			synchronized(this){notifyAll();}
					}catch(InterruptedException e){
						scanner.logger.log(Level.WARNING,"Acquire spectrm thread interrupted");
					}
				}
			}
		}
 	}
}
