package ch.oli4.os;

import java.util.LinkedList;
import java.util.List;

public class OTimer {

	/**
	 * Timer Manager based on only one thread.
	 * It manages all OTimer instances in a queue sorted by timeout.
	 */
	private static class OTimerManager implements Runnable {

		private OSemaphore s;
		private List queue;

		public OTimerManager()
		{
			queue = new LinkedList();
			s = new OSemaphore(0);
			Thread t = new Thread(this);
			t.start();
		}

		public synchronized void insertTimer(OTimer t)
		{
			// find place in queue and insert
			for (int i = 0; i < queue.size() ; i++) {
				// The strict comparison places a timer after others with the same timeout, so
				// equal timeouts fire in insertion order.
				if (t.timeout < ((OTimer)queue.get(i)).timeout) {
					queue.add(i,t);
					return;
				}
			}
			// append at end
			queue.add(t);
			// The manager sleeps on the semaphore only when the queue is empty, so only an insert
			// into an empty queue needs to wake it.
			if (queue.size() <= 1) {
				s.signal();
			}
		}

		public synchronized void removeTimer(OTimer t)
		{
			queue.remove(t);
		}

		public synchronized boolean isRunning(OTimer t)
		{
			return queue.contains(t);
		}

		public void setResolution(int res)
		{
			if (res < 1) {
				resolution = 1;
			} else {
				resolution = res;
			}
		}

		private int resolution = 1;
		
		public void run()
		{
			while (true)
			{
				try {
					// Expiry is polled, so a timeout fires up to one resolution late.
					Thread.sleep(resolution);
				} catch (Exception e) {}

				if (queue.size() == 0) s.waitSignal();

				synchronized(this)
				{
					if(queue.size() > 0)
					{
						OTimer t = (OTimer)queue.get(0);
						if (System.currentTimeMillis() >= t.timeout)
						{
							queue.remove(0);
							// The listener runs while this manager is locked, so start() or stop()
							// on any timer from the callback works because the lock can be
							// re-entered, but slow listeners delay every other timer. A listener
							// that throws does not stop the manager.
							try {
								if(t.listener != null) t.listener.onTimeout(t);
							} catch (Error | RuntimeException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A single manager shared by all timers
	 * handles the timeouts
	 */
	private static OTimerManager manager = new OTimerManager();
	
	private long timeout;
	private OTimerListener listener;

	public OTimer(OTimerListener listener)
	{
		this.listener = listener;
	}

	public void start(int delay)
	{
		// Example: a delay of 2000 at time 10000 gives timeout 12000.
		timeout = System.currentTimeMillis() + delay;
		// Removing first keeps a restarted timer from appearing in the queue twice.
		manager.removeTimer(this);
		manager.insertTimer(this);
	}

	public void stop()
	{
		manager.removeTimer(this);
	}

	public int getRemainTime()
	{
		// Becomes negative once the timeout has passed; it is not reset after firing.
		return (int)(timeout - System.currentTimeMillis());
	}
	
	public boolean isRunning()
	{
		return manager.isRunning(this);
	}
	
	public static void setResolution(int res)
	{
		manager.setResolution(res);
	}
}
