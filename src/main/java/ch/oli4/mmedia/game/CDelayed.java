package ch.oli4.mmedia.game;

/**
 * Class activated after a defined delay.
 * This class attempts to execute an object
 * after a certain amount of time after the 
 * perspective has been activated.
 * This can be used as an automatic timeout
 * or to bring up a possible helpful hint when
 * a certain postponed period of time elapses.
 */
public class CDelayed extends CObject {
	
	private CObject o;
	private int delay;
	private int period;
	private int counter;
	private Timer timer;
	
	/**
	 * Constructs a delayed object.
	 * @param delay Milliseconds after which it will be executed the first time.
	 * @param period Milliseconds after which it will be executed subsequent times (zero means only once).
	 * @param o The object to be activated after the delay.
	 */
	public CDelayed(int delay, int period, CObject o) {
		this.delay = delay;
		this.period = period;
		this.o = o;
	}

    /**
     * Method called at the beginning of every new perspective.
     * It adds all needed <i>EventProducer</i>s to the perspective.
     * @param perspective The current perspective to which to add the <i>EventProducer</i>s.
     */
	void init(Perspective perspective) {
		o.init(perspective);
		// A new timer is made and registered for every perspective init, so perform() must compare
		// against this exact instance.
		timer = new Timer("delay");
		perspective.add(timer);
	}

	void setEnabled(boolean enable) {
		o.setEnabled(enable);
	}
	
	void print() {
		o.print();
	}

	void setup() {
		counter = 0;
		// counter resets so the first timer event sets the object up without a prior cleanup.
		timer.start(delay);	
	}
	
	void perform(CPerspective perspective, EventProducer event) {
		if (event == timer) {

			// If not the first time, cleanup it
			if (counter > 0) {
				// From the second firing on, the previous setup is undone before setting up again,
				// so setup and cleanup stay paired.
				o.cleanup();
			}
			
			// Setup the additional object
			o.setup();
			
			// If a period is defined, start it
			if (period != 0) {
				counter++;
				timer.start(period);
			}
		}
		// Let the object run if it accepts it
		o.perform(perspective, event);
	}
	
	void cleanup() {
		o.cleanup();
		timer.stop();
	}

}
