package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MAnimation;
import ch.oli4.mmedia.MMouse;
import ch.oli4.mmedia.MTimer;
import ch.oli4.trace.Trace;

import java.util.ArrayList;

/**
 * perspectives are camera angles for one scene (room)
 * 
 */
public class Perspective extends Room implements EventListener{
	private ArrayList<ActiveArea> mouseAreaActions;
	private ArrayList<PassiveArea> mouseAreaBlockers;
	private ArrayList<Timer> timerActions;
	private ArrayList<MAnimation> animations;
	/**
	 * @param name the name of this perspective
	 */
	public Perspective(String name) {
		super(name);
		mouseAreaActions = new ArrayList<ActiveArea>();
		mouseAreaBlockers = new ArrayList<PassiveArea>();
		timerActions = new ArrayList<Timer>();
		animations = new ArrayList<MAnimation>();
	}

	/**
	 * Perspectives are leaves of the room tree; adding a room always throws.
	 */
	public final void add(Room r) {
		throw new IllegalStateException("perspectives may not own subrooms!!!");
	}	
	/**
	 * add mouse area
	 * 
	 * @param a
	 *            the mouse are to be added
	 */
	public final void add(ActiveArea a) {
		mouseAreaActions.add(a);
		a.setEventListener(this);
	}
	/**
	 * add mouse area
	 * 
	 * @param a
	 *            the mouse are to be added
	 */
	public final void add(PassiveArea a) {
		mouseAreaBlockers.add(a);
	}	
	/**
	 * add timer
	 * 
	 * @param a
	 *            the timer to be added
	 */
	public final void add(Timer a) {
		timerActions.add(a);
		a.setEventListener(this);
	}
	/**
	 * add animation
	 *
	 * @param a the animation to be added
	 */
	public void add(MAnimation a) {
		animations.add(a);
	}
	/**
	 * called when scene is entered
	 * 
	 * @see ch.oli4.mmedia.game.Room#onEntry()
	 */
	protected void onEntry() {
	}
	
	/**
	 * called once per loop cycle while this perspective is shown
	 */
	protected void onRun() {
		
	}	
	
	public final void onEvent(EventProducer producer) {
		Trace.getInstance().addEntry(1, "onEvent " + producer.getName() + " " + getPath().toString());
		onEventReception(producer);
	}
	
	/**
	 * sub classes may overload this method to be notified about events raised by objects like timers
	 * 
	 * @param producer the producer which has raised the event
	 */
	public void onEventReception(EventProducer producer) {
		
	}
	
	/**
	 * called when scene is about to be left
	 * 
	 * @see ch.oli4.mmedia.game.Room#onExit()
	 */
	protected void onExit() {
	}

	private void processMouseAreaActions() {
		// check if a potential blocker is activated
		for (PassiveArea i : mouseAreaBlockers) {
			if( i.run()) {
				// A firing blocker stops every active area and resets the cursor, so blockers take
				// precedence over actions.
				MMouse.getInstance().setCursor(MMouse.NOTHING_CURSOR);
				return;
			}
		}
		// run the defined mouse actions
		for (ActiveArea i : mouseAreaActions) {
			if (i.run()) {
				// Only run one single activity!!!
				return;
			}
		}
		// Reached only when no active area fired, so the default cursor does not hide one set by a
		// firing area.
		MMouse.getInstance().setCursor(MMouse.NOTHING_CURSOR);
	}
	
	private void printMouseAreaActions() {
		for (PassiveArea i : mouseAreaBlockers) {
			i.print();
		}
		// print the defined mouse areas
		for (ActiveArea i : mouseAreaActions) {
			i.print();
		}
	}

	private void processTimers() {
		for (Timer i : timerActions) {
			i.run();
		}
	}
	/**
	 * all defined animations are processed
	 */
	private void processAnimations() {
		for (MAnimation i : animations) {
			i.run();
		}
	}

	void run() {
		lastRoom = this;
		Trace.getInstance().addEntry(1, "onEntry " + getPath().toString());
		onEntry();

		// Loops until the game moves to another path; each cycle sleeps 10 ms, which caps it at
		// about 100 cycles per second.
		while (Game.getInstance().getCurrentPath().equals(getPath())) {
			// check areas defined on this scene
			MMouse.getInstance().scan();
			processMouseAreaActions();
			processTimers();
			// call user code
			Trace.getInstance().addEntry(9, "onRun " + getPath().toString());
			onRun();
			// process animations
			processAnimations();
			// print the mouse areas if needed
			if (getPanel().isReprintNeeded()) {
				printMouseAreaActions();
			}
			// redraw the image if needed
			getPanel().reprint();
			MTimer.sleep(10);
		}
		Trace.getInstance().addEntry(1, "onExit " + getPath().toString());
		onExit();
		System.gc();
	}
}
