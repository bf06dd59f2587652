package ch.oli4.mmedia;

/**
 * Timer to perform an action at a certain time.
 * Example:
 * <pre>
 *     // Declare a Timer
 *     private MTimer timer = new MTimer();
 *     
 *     ...
 *     
 *     void run() {
 *         timer.run();
 *         if (timer.isTriggered()) {
 *             changePageState();
 *             timer.start(4000);
 *         }
 *     }
 * </pre>
 *
 */
public class MTimer {

	/**
	 * Static function to sleep the current program.
	 * @param delay The programm will wait during this time.
	 */
	public static void sleep(int delay) {
		try {
			// Any exception, including an interrupt, is swallowed, so the sleep may end early with
			// no sign to the caller.
			Thread.sleep(delay);
		} catch (Exception e) {}
	}
	
	/**
	 * The target time when to be triggered
	 */
	private long timeout;
	
	/**
	 * State of the timer.
	 */
	private int triggerState = OFF;

	/** State of timer: WAITING. */
	private static final int WAITING = 1;
	/** State of timer: TRIGGERED. */
	private static final int TRIGGERED = 2;
	/** State of timer: OFF. */
	private static final int OFF = 3;

	/**
	 * The timer starts its time-out count.
	 * @param delay The timeout in ms.
	 */
	public void start(int delay) {
		// Restarting overwrites any pending timeout and returns the timer to WAITING.
		timeout = System.currentTimeMillis() + delay;
		triggerState = WAITING;
	}

	/**
	 * Runs through the timer state transitions. 
	 */
	public void run() {
		
		switch (triggerState) {
		case WAITING:
			// The state only changes when run() is called; with no calls the timer never triggers.
			if (System.currentTimeMillis() >= timeout) {
				triggerState = TRIGGERED;
			}
			break;
		case TRIGGERED:
			// TRIGGERED lasts for exactly one run() call after it is entered, then drops to OFF.
			triggerState = OFF;
			break;
		}
	}
	
	/**
	 * Returns the rest of time before trigger.
	 * @return Returns the rest of time before trigger.
	 */
	public int getTimeUntilTrigger() {
		// Negative once the deadline has passed; the value is meaningful only after start().
		return (int)(timeout - System.currentTimeMillis());
	}
	
	/**
	 * Has the time-out been reached.
	 * @return True if the timer is TRIGGERED.
	 */
	public boolean isTriggered() {
		if (triggerState == TRIGGERED) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Is the timer still WAITING for trigger.
	 * @return True when the timer is WAITING.
	 */
	public boolean isWaiting() {
		if (triggerState == WAITING) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Is the timer no more WAITING for trigger.
	 * @return True if the timer is no more WAITING.
	 */
	public boolean isTimeout() {
		// True in both TRIGGERED and OFF, including a timer that was never started or was stopped.
		return !isWaiting();
	}

	/**
	 * Stops the timer.
	 */
	public void stop() {
		triggerState = OFF;
	}
}
