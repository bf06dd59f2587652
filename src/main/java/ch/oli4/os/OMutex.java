package ch.oli4.os;

/**
 * Is equivalent to a Semaphore of size 1 but allows "nested" enterCritical() / exitCritical()
 * operations within the same thread
 */
public class OMutex {
	private OSemaphore s;
	private Thread current;
	
	public OMutex() {
		s = new OSemaphore(1);
	}
	public void enterCritical() {
		Thread t = Thread.currentThread();
		// A thread that already holds the mutex skips blocking but still decrements, so the
		// counter can go negative while nested.
		s.waitSignal(current!=t);
		current = t;
	}
	public void exitCritical() {
		// Ownership is dropped only when the outermost exit brings the counter back from zero.
		if (s.getCounter() == 0) current = null;
		s.signal();
	}
	
}
