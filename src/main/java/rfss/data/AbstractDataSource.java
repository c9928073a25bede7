/*
 * Delivers data events to registered listeners on a separate background thread, so a producer such
 * as a file parser never calls listeners directly. Each instance starts its own worker thread in
 * the constructor. enqueueEvent puts events on a queue, and run takes them off one at a time and
 * hands each to every listener registered at that moment.
 */
package rfss.data;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.SyncList;
import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.event.DataEvent;

public abstract class AbstractDataSource implements DataSource, Runnable
{
	private Logger logger = Logger.getLogger(getClass().getName());
	private SyncList             listenerList;
	private LinkedQueue          eventQueue;

	public AbstractDataSource()
	{
		// The list is guarded by a read-write lock that favours writers, and the add and remove
		// methods below also lock on the list object itself.
		listenerList = new SyncList(new ArrayList(10), new WriterPreferenceReadWriteLock());
		eventQueue = new LinkedQueue();
		Thread workerThread = new Thread(this, "DataSource worker thread.");

		workerThread.start();
	}

	public void addSpectrumScanDataListener(SpectrumDataSourceListener l)
	{
		synchronized (listenerList)
		{
			listenerList.add(l);
		}
	}

	public void removeSpectrumScanDataListener(SpectrumDataSourceListener l)
	{
		synchronized (listenerList)
		{
			listenerList.remove(l);
		}
	}

	public void enqueueEvent(DataEvent event)
	{

		// Makes up to three attempts, each waiting up to 1000 ms for the queue to accept the
		// event. If all three fail, the event is dropped after the last warning, so a caller waits
		// at most about three seconds.
		for (int i = 0; i < 3; i++)
		{
			try
			{
				if (eventQueue.offer(event, 1000))
				{
					return;
				}
				logger.log(Level.WARNING, "Failed to enqueue event: " + event + ((i < 2) ? ". Retrying..." : ". Giving up."));
			} catch (InterruptedException e)
			{
				logger.log(Level.WARNING, "Failed to enqueue event: " + event + " because of an exception" + ((i < 2) ? ". Retrying..." : ". Giving up."), e);
			}
		}
	}

	/**
	 * This thread runs in the background and fires off events to the listeners
	 * as they are queued by the data file reader.
	 *
	 * Note, when the InterruptException is thrown, we return instead of
	 * continue, so this thread does not hang around.
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				DataEvent event = (DataEvent)eventQueue.take();
				Object[]  listeners = null;

				synchronized (listenerList)
				{
					// Copying the listeners to an array under the lock lets listeners be added or
					// removed while this event is being delivered, without disturbing the loop
					// below.
					listeners = listenerList.toArray();
				}

				for (int i = 0; i < listeners.length; i++)
				{
					SpectrumDataSourceListener eventTarget = (SpectrumDataSourceListener)listeners[i];

					event.execute(eventTarget);
				}
			}
		} catch (InterruptedException e)
		{
			logger.log(Level.WARNING, "Worker thread was interrupted. Events are no longer functioning.", e);
			return;
		}
	}
}
