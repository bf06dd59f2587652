/*
 * Unbounded FIFO queue: put() never blocks, and get() blocks until an item is queued, with a
 * semaphore counting queued items.
 */
package ch.oli4.os;

import java.util.LinkedList;
import java.util.List;

/**
 * Thread-safe message queue
 */
public class OMessageQueue {
	private OSemaphore gs;
	private List queue = new LinkedList();

	public OMessageQueue() {
		gs = new OSemaphore(0);
	}
	public void put(Object e) {
		synchronized(this) {
			queue.add(e);
		}
		gs.signal();
	}
	public Object get() {
		// Each permit matches one added item, so remove(0) never sees an empty list.
		gs.waitSignal();
		synchronized(this) {
			return queue.remove(0);
		}
	}
	
	public synchronized int getCurrentLength() {
		return queue.size();
	}
	
}
