package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MTimer;
import ch.oli4.trace.Trace;

/**
 * a timer is defined into a scene (a room). Each time it is run() it is
 * checked. If the corresponding time has been reached (and only sometime
 * afterwards) then an event is fired.
 * 
 * 
 */
public class Timer extends EventProducer{
	private MTimer timer = new MTimer();

	/**
	 * Default ctor
	 * @param name the unique name of this timer
	 */
	public Timer(String name) {
		super(name);
	}

	/**
	 * start the time countdown (duration in ms)
	 * 
	 * @param duration the duration in ms
	 */
	public void start(int duration) {
		Trace.getInstance().addEntry(5,
				"timer " + getName() + " start " + duration);
		timer.start(duration);
	}

	/**
	 * stop the time countdown
	 */
	public void stop() {
		Trace.getInstance().addEntry(5,
				"timer " + getName() + " stop ");
		timer.stop();
	}
	/**
	 * run the current timer
	 * @return true of timer fired
	 */
	boolean run() {
		// run() must be called every cycle; the event fires only when a poll sees the trigger, so
		// it can come after the set time.
		timer.run();
		if (timer.isTriggered()) {
			Trace.getInstance().addEntry(5,
					"timer " + getName() + " timeout ");
			// Listeners are notified synchronously from within the owning perspective's loop.
			fireEvent();
			return true;
		}
		return false;
	}
}
