/*
 * Counting semaphore guarded by its own monitor, plus a demo where one thread signals endlessly
 * while another consumes and the counts print every two seconds.
 */
package ch.oli4.os;

/**
 * Counting semaphore implementation in Java.
 * waitSignal() blocks until the counter is positive, signal() never blocks.
 */
public class OSemaphore {

	private int counter;
	
	public OSemaphore(int initialCount) {
		counter = initialCount;
	}
	
	/**
	 * With flag false the counter is decremented without waiting and may go negative; OMutex
	 * relies on this when its owning thread re-enters.
	 */
	public synchronized void waitSignal(boolean flag) {
		if (flag) {
			// block
			while (counter <= 0) {
				try {
					// wait() releases the monitor; the loop re-checks because notifyAll() wakes
					// every waiter and interrupts are swallowed.
					wait();
				} catch (Exception e ) {}
			}
		}
		counter--;
	}
	
	public void waitSignal() {
		waitSignal(true);
	}
	
	public synchronized int getCounter() {
		return counter;
	}
	
	public synchronized void signal() {
		counter++;
		notifyAll();
	}
	
	public static void main(String[] arg) {
		OSemaphore s = new OSemaphore(10);
		TestA a = new TestA(s);
		TestB b = new TestB(s);
		
		while (true) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {}
			// Starting from 10, TestB can consume up to ten permits beyond those TestA has
			// signalled.
			System.out.println("a="+a.i+" b="+b.i+" delta="+(a.i-b.i));
		}
	}
	
	static class TestA implements Runnable {
		private OSemaphore s;
		public int i;
		
		public TestA(OSemaphore s) {
			this.s = s;
			Thread t = new Thread(this);
			t.start();
		}
		
		public void run() {
			while (true) {
				s.signal();
				i++;
			}
		}
		
	}
	
	static class TestB implements Runnable {
		private OSemaphore s;
		public int i;
		
		public TestB(OSemaphore s) {
			this.s = s;
			Thread t = new Thread(this);
			t.start();
		}
		
		public void run() {
			while (true) {
				s.waitSignal();
				i++;
			}
		}
		
	}
		
	
}
