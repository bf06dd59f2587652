/*
 * Implements a switchable engine. onArea starts it, offArea stops it, and each switch starts a 500
 * ms timer whose event moves the game to onPath or offPath according to the new state. running is
 * stored in the game-state flag onState and read back in setup, so the state survives leaving and
 * re-entering. nearWhileOnObject runs while the engine is on and the player is in view,
 * whileOffObject while it is off, and farWhileOnObject is started on leaving a running engine.
 * onCondition gates switching on.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MTimer;

public class CObjectEngine extends CObject {
	ActiveArea onArea, offArea;
	private CObject switchOnObject, switchOffObject, nearWhileOnObject, farWhileOnObject, whileOffObject;
	String onCondition, onState;
	String onPath;
	String offPath;
	boolean initialState;
	/**
	 * When true, the on area stays clickable while onCondition is unmet, so the player hears the
	 * failed start.
	 */
	boolean activelyLocked;

	// object specific
	boolean running;
	/**
	 * Created in init and added to the perspective so that its events come back through perform.
	 */
	Timer timer;
	CPerspective perspective;
	
	public CObjectEngine(ActiveArea onArea, ActiveArea offArea,
			CObject switchOnObject, CObject switchOffObject,
			CObject nearWhileOnObject, CObject farWhileOnObject, CObject whileOffObject,
			String onCondition, String onState, String onPath, String offPath, boolean initialState, boolean activelyLocked) {
		this.onArea = onArea;
		this.offArea = offArea;
		this.switchOnObject = switchOnObject;
		this.switchOffObject = switchOffObject;
		this.nearWhileOnObject = nearWhileOnObject;
		this.whileOffObject = whileOffObject;
		this.farWhileOnObject = farWhileOnObject;
		this.onCondition = onCondition;
		this.onState = onState;
		this.onPath = onPath;
		this.offPath = offPath;
		this.initialState = initialState;
		this.activelyLocked = activelyLocked;
	}

	@Override
	void print() {
		if (running)
			optionalPrint(nearWhileOnObject);
		else
			optionalPrint(whileOffObject);
	}

	private void updateAreas() {
		// A null onCondition counts as met.
		boolean c = onCondition == null || GameState.getInstance().getBoolean(onCondition, false);
		// Example: not running, condition unmet, activelyLocked true gives onArea enabled and
		// offArea disabled; while running with the condition unmet, neither area is enabled.
		onArea.setEnabled(!running && (c || activelyLocked));
		offArea.setEnabled(running && c);
	}
	
	/**
	 * Plays a one-shot object and blocks 333 ms so that successive sounds do not overlap.
	 */
	private void optionalPlayAndWait(CObject n) {
		if (n != null) {
			n.setup();
			MTimer.sleep(333);
		}
	}
	
	private void optionalSetup(CObject o) {
		if (o != null)
			o.setup();
	}
	
	private void optionalCleanup(CObject o) {
		if (o != null)
			o.cleanup();
	}
	
	
	private void optionalPrint(CObject o) {
		if (o != null)
			o.print();
	}
	
	private void optionalInit(Perspective perspective, CObject o) {
		if (o != null)
			o.init(perspective);
	}
	
	/**
	 * Swaps the looping objects so that only the one that matches running is set up.
	 */
	private void updateRunningObjects() {
		if (running) {
			optionalCleanup(whileOffObject);
			optionalSetup(nearWhileOnObject);
		}
		else {
			optionalCleanup(nearWhileOnObject);
			optionalSetup(whileOffObject);
		}
	}
	
	private void stopRunningObjects() {
		optionalCleanup(whileOffObject);
		optionalCleanup(nearWhileOnObject);
	}
	
	/**
	 * farWhileOnObject runs only when leaving (isFar) while the engine is running; in every other
	 * case it is cleaned up.
	 */
	private void udateFarRunningObjects(boolean isFar) {
		if (isFar && running) {
			optionalSetup(farWhileOnObject);
		} else
			optionalCleanup(farWhileOnObject);
	}
	
	@Override
	void init(Perspective perspective) {
		running = false;
		perspective.add(onArea);
		perspective.add(offArea);
		optionalInit(perspective, switchOffObject);
		optionalInit(perspective, switchOnObject);
		optionalInit(perspective, nearWhileOnObject);
		optionalInit(perspective, whileOffObject);
		timer = new Timer("path-timer");
		perspective.add(timer);		
		updateAreas();
	}
	
	private void performOn() {
		if (!running) {
			// When locked, plays the start and stop sounds back to back and leaves running
			// unchanged.
			if (GameState.getInstance().getBoolean(onCondition, false) || onCondition == null)  {
				optionalPlayAndWait(switchOnObject);
				running = true;
				GameState.getInstance().setBoolean(onState, true);
				updateRunningObjects();
				// The timer event later triggers navigate, which moves on by the new state.
				timer.start(500);
			}
			else {
				optionalPlayAndWait(switchOnObject);
				optionalPlayAndWait(switchOffObject);
			}
		}
	}

	private void performOff() {
		if (running) {
			optionalPlayAndWait(switchOffObject);
			running = false;
			GameState.getInstance().setBoolean(onState, false);
			updateRunningObjects();
			timer.start(500);
		}
	}
	
	/**
	 * Chooses the path by the state after switching; a null path keeps the player in place.
	 */
	private void navigate() {
		if (running) {
			if (onPath != null) {
				Game.getInstance().setNextPath(new Path(onPath));
			}
		}
		else {
			if (offPath != null) {
				Game.getInstance().setNextPath(new Path(offPath));
			}
		}
	}
	
	@Override
	void setup() {
		running = GameState.getInstance().getBoolean(onState, false);
		updateRunningObjects();
		updateAreas();
		udateFarRunningObjects(false);
	}

	@Override
	void perform(CPerspective perspective, EventProducer source) {
		if (source == onArea)
			performOn();
		else if (source == offArea)
			performOff();
		else if (source == timer)
			navigate();
		updateAreas();
	}

	@Override
	void cleanup() {
		udateFarRunningObjects(true);
		stopRunningObjects();
		timer.stop();
	}
}
