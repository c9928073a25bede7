/*
 * Reads a saved scan from an XML file with a SAX parser and turns it into a ScanParameters object
 * plus a stream of events on the inherited event queue. startReadingFile runs the parse on the
 * calling thread, and the nested handler fills scanParamsObj as header elements arrive. At the end
 * of the ScanParameters element the handler queues a start event and reports the reader to the
 * DataFileHandler. Each SpectrumData element becomes a new-data event as it is read, and a finish
 * event is queued once the parse returns. Listeners receive all these events later, on the worker
 * thread.
 */
package rfss.data;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import rfss.data.Location;
import rfss.data.ScanParameters;
import rfss.data.event.NewSpectrumDataEvent;
import rfss.data.event.ScanFinishedEvent;
import rfss.data.event.ScanStartedEvent;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550eReceiverSettings;
import rfss.util.Formatters;

/**
 * This class opens up a data file and reads in one element at a time, firing
 * events whenever data has been read in. This allows objects interested in
 * data processed in the background to update themselves when such information
 * becomes available. It is able to fire events as well once it finished
 * loading in the scan.
 */
public class SpectrumScanDataFileReader extends AbstractDataSource
{
	private Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * Null until the parse reaches startDocument, so getScanParams returns null for a reader whose
	 * file has not yet been read.
	 */
	private ScanParameters       scanParamsObj; 	// the currently active scans
											   		// parameters
	private BufferedReader       buffer;
	private String               fileName;
	private XMLHandler           xmlHandler;

	/**
	 * May be null, in which case the paramsLoaded callback is simply skipped.
	 */
	private DataFileHandler      handler;

	/**
	 * Only stores the arguments and builds the parse handler; no file is opened until
	 * startReadingFile is called.
	 */
	public SpectrumScanDataFileReader(DataFileHandler handler, String fileName)
	{
		if (fileName == null)
		{
			throw new NullPointerException("filename is null");
		}

		this.fileName = fileName;
		this.handler = handler;
		if(handler == null) logger.log(Level.INFO, "Creating FileReader with null main obj");

		xmlHandler = new XMLHandler(this);
		logger.log(Level.INFO, "Trying to load file: " + fileName);
	}

	private static class XMLHandler extends DefaultHandler
	{
		/**
		 * Set by any header value that fails to parse. It only triggers one warning at the end of
		 * the ScanParameters element and does not stop the parse.
		 */
		private boolean               errorParsing;
		/**
		 * Collects the character data seen since the most recent start tag; it is used for the
		 * Notes text.
		 */
		private CharArrayWriter       contents;
		/**
		 * Holds the start and stop frequencies until the increment element arrives, because the
		 * range is set in a single call.
		 */
		private double  startF, stopF;
		final private SpectrumScanDataFileReader outer;

		public XMLHandler(SpectrumScanDataFileReader outer)
		{
			this.outer = outer;
			errorParsing = false;
			contents = new CharArrayWriter();
		}

		public void startDocument() throws SAXException
		{
			outer.logger.log(Level.INFO, "startDocument");
			errorParsing = false;

			// Every element handler writes into this object. Fields the file does not mention keep
			// the values from ScanParameters.defaults().
			outer.scanParamsObj = ScanParameters.defaults();
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			// Clearing here means Notes keeps only the text after the last start tag inside it, so
			// text before a child element would be lost.
			contents.reset();

			if (qName.equals("SpectrumData"))
			{
				try
				{
					// Frequency is read as a float and widened, then rounded by the SpectrumData
					// constructor. A missing or malformed value logs a warning and skips this
					// point without setting errorParsing.
					SpectrumData d = new SpectrumData(
							Formatters.dateTimeFormat.parse(attributes.getValue("Time")).getTime(),
							Integer.parseInt(attributes.getValue("ScanNumber")),
							Float.parseFloat(attributes.getValue("Frequency")),
							Double.parseDouble(attributes.getValue("SignalStrength")),
							attributes.getValue("Errors"));

					// getPercentComplete returns 0 in this class, so every data event carries 0.
					outer.enqueueEvent(new NewSpectrumDataEvent(d, outer.getPercentComplete()));
				} catch (NumberFormatException e)
				{
					outer.logger.log(Level.WARNING, "Could not parse xml spectrum data", e);
				} catch (ParseException e)
				{
					outer.logger.log(Level.WARNING, "Could not parse xml spectrum data", e);
				}
			}
			else if (qName.equals("Location"))
			{
				try
				{
					Location location = new Location(attributes.getValue("Name"),
						Double.parseDouble(attributes.getValue("Longitude")),
						Double.parseDouble(attributes.getValue("Latitude")));

					outer.scanParamsObj.setLocation(location);
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Could note extract doubles from xml location");
				}
			}
			else if (qName.equals("Operator"))
			{
				outer.scanParamsObj.setOperatorName(attributes.getValue("Name"));
			}
			else if (qName.equals("Antenna"))
			{
				outer.scanParamsObj.setAntennaName(attributes.getValue("Name"));
			}
			else if (qName.equals("AntennaToLNATransmissionLine"))
			{
				outer.scanParamsObj.setAntennaTransmissionLine(attributes.getValue("Name"));
			}
			else if (qName.equals("LNA"))
			{
				outer.scanParamsObj.setLowNoiseAmplifier(attributes.getValue("Name"));
			}
			else if (qName.equals("LNAAttenuator"))
			{
				outer.scanParamsObj.setAttenSetting(attributes.getValue("Value"));
			}
			else if (qName.equals("LNAToReceiverTransmissionLine"))
			{
				outer.scanParamsObj.setLnaTransmissionLine(attributes.getValue("Name"));
			}
			else if (qName.equals("Receiver"))
			{
				// Three receiver names are recognised, and each builds its own settings type from
				// Mode and the On/Off attributes. Any other name leaves the default receiver
				// settings in place and logs a warning.
				if (attributes.getValue("Name").equals("AOR-AR-3000A"))
				{
					outer.scanParamsObj.setReceiverSettings(new AR3000AReceiverSettings(attributes.getValue("Mode"),
						attributes.getValue("InternalRFAttenuator").equals("On"),
						attributes.getValue("InternalShortwavePreamp").equals("On")));
				}
				else if (attributes.getValue("Name").equals("WiNRADiO 1550e"))
				{
					try
					{
						outer.scanParamsObj.setReceiverSettings(new WR1550eReceiverSettings(attributes.getValue("Mode"),
							attributes.getValue("InternalRFAttenuator").equals("On"),
							Integer.parseInt(attributes.getValue("Volume"))));
					}
					catch (NullPointerException e)
					{
						outer.logger.log(Level.WARNING, "Buggy data file. The <Receiver> element is probably missing the" +
								" \"InternalRFAttenuator=\"On\"\" attribute. Assuming it was \"Off\"");
						outer.scanParamsObj.setReceiverSettings(new WR1550eReceiverSettings(attributes.getValue("Mode"),
								false,
								Integer.parseInt(attributes.getValue("Volume"))));
					}
				}
				else if (attributes.getValue("Name").equals("Ol's Imaginary Receiver"))
				{
					outer.scanParamsObj.setReceiverSettings(new ImaginaryReceiverSettings(attributes.getValue("Mode"),
						attributes.getValue("InternalRFAttenuator").equals("On")));
				}
				else
				{
					outer.logger.log(Level.WARNING, "Data files specifies unknown receiver\"" + attributes.getValue("Name") + "\"");
				}
			}
			else if (qName.equals("Scan"))
			{
				try
				{
					outer.scanParamsObj.setStartDate(Formatters.dateTimeFormat.parse(attributes.getValue("StartTime")));
				} catch (ParseException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert StartTime to Date");
				}

				try
				{
					outer.scanParamsObj.setIterations(Integer.parseInt(attributes.getValue("NumberOfScans")));
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert NumberOfScans to int");
				}
			}
			else if (qName.equals("StartFrequency"))
			{
				try
				{
					startF = Float.parseFloat(attributes.getValue("Value"));
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert StartFrequency to double");

				}
			}
			else if (qName.equals("StopFrequency"))
			{
				try
				{
					stopF = Float.parseFloat(attributes.getValue("Value"));
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert StopFrequency to double");
				}
			}
			else if (qName.equals("FrequencyIncrement"))
			{
				try
				{
					float increment = Float.parseFloat(attributes.getValue("Value"));

					outer.scanParamsObj.setFrequencyRange((float)startF, (float)stopF, increment);
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert FrequencyIncrement to double");
				}
			}
			else if (qName.equals("DwellPerIncrement"))
			{
				try
				{
					outer.scanParamsObj.setSampleTime(Integer.parseInt(attributes.getValue("Value")));
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert DwellPerIncrement to int");
				}
			}
			else if (qName.equals("DwellPerScan"))
			{
				try
				{
					outer.scanParamsObj.setIterationsSleep(Double.parseDouble(attributes.getValue("Value")));
				} catch (NumberFormatException e)
				{
					errorParsing = true;
					outer.logger.log(Level.WARNING, "Couldn't convert DwellPerScan to int");
				}
			}
		}

		public void characters(char[] ch, int start, int length) throws SAXException
		{
			contents.write(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			if (qName.equals("Notes"))
			{
				// contents holds the full Notes text here only if Notes has no child elements.
				outer.scanParamsObj.setNotes(contents.toString());
			}
			else if (qName.equals("ScanParameters"))
			{
				// The start event is queued before paramsLoaded, which in Main creates the scan
				// data object and registers it as a listener on this reader.
				outer.enqueueEvent(new ScanStartedEvent(outer));
				if (outer.handler != null)
				{
					outer.handler.paramsLoaded(outer);
				}

				if (errorParsing)
				{
					outer.logger.log(Level.WARNING, "Could not parse xml file!!");
				}
			}
		}

		public void endDocument() throws SAXException
		{
			outer.logger.log(Level.INFO, "endDocument");
			// An interrupt during the one-millisecond sleep is ignored.
			try
			{
				outer.logger.log(Level.INFO, "FileReader thread not sleeping at endDocument()");
				Thread.sleep(1);
			} catch (InterruptedException e)
			{
			}


			// startReadingFile queues the one ScanFinishedEvent once the parse returns.
		}
	}

	/**
	 * Returns the scanParameters object the file reader is loading in.
	 *
	 * @return ScanParameters
	 */
	public ScanParameters getScanParams()
	{
		return scanParamsObj;
	}

	public void startReadingFile()
	{
		try
		{
			// If the parser rejects any of the feature names below, the resulting SAXException is
			// logged by the catch further down and no file is read, but the finish event is still
			// queued.
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// Do not resolve external entities or DTDs from data files
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xmlReader.setContentHandler(xmlHandler);

			if (xmlReader == null) {
				System.out.println("xmlReader: is null");
			}

			// The file is closed when parse returns or throws, before the finish event is queued.
			try (FileReader fileReader = new FileReader(fileName))
			{
				InputSource inputSource = new InputSource(fileReader);

				if (inputSource == null){
					System.out.println("imputSource: is null");

				}

				// Parses synchronously, so every handler callback, including paramsLoaded, runs on
				// this calling thread. Listener events are delivered later on the worker thread.
				xmlReader.parse(inputSource);
			}
		} catch (ParserConfigurationException e)
		{
			logger.log(Level.WARNING, e.getMessage(), e);
		} catch (SAXException e)
		{
			logger.log(Level.WARNING, e.getMessage(), e);
		} catch (IOException e)
		{
			logger.log(Level.WARNING, e.getMessage(), e);
		}

		// Queued after a successful parse and after each of the three logged failures, including a
		// file that could not be opened.
		enqueueEvent(new ScanFinishedEvent(this));
		logger.log(Level.INFO, "Done loading file: \n" + scanParamsObj);
	}

	/**
	 * Returns 0 whatever the state of the read.
	 */
	public int getPercentComplete()
	{
		return 0;
	}
}
