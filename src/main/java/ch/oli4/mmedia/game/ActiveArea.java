package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;
import ch.oli4.trace.Trace;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Implements a rectangular active area.
 * On this active area the mouse cursor can be changed and this acts as a possible event generator.
 */
public class ActiveArea extends EventProducer {
	
	/**
	 * The position of active area.
	 */
	private int x1, y1, x2, y2;

	/**
	 * The position of active area.
	 * @param x1 The top-left x position.
	 * @param y1 The top-left y position.
	 * @param x2 The bottom-right x position.
	 * @param y2 The bottom-right y position.
	 * @param cursor The cursor to be displayed when in this area.
	 */
	public ActiveArea(String name, int x1, int y1, int x2, int y2, int cursor) {
		this(name, x1, y1, x2, y2, cursor, null);
	}

	/**
	 * The position of active area showing an object cursor when the given state is set.
	 * @param x1 The top-left x position.
	 * @param y1 The top-left y position.
	 * @param x2 The bottom-right x position.
	 * @param y2 The bottom-right y position.
	 * @param cursor The cursor to be displayed when in this area.
	 * @param state When this state is true, the object cursor is displayed instead.
	 */
	public ActiveArea(String name, int x1, int y1, int x2, int y2, int cursor, String state) {
		super(name);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.cursor = cursor;
		// Called even when state is null; the object cursor is only used when state is non-null
		// and true.
		this.objectCursor = GameCollectedObjects.getInstance().getCursor(state);
		this.stateWhenShowingObjectCursor = state;
	}

	/**
	 * The position of active area. (x2 = x1 + Width; y2 = y1 + Height).
	 * @param rectangle The active area position.
	 * @param cursor The cursor to be displayed when in this area.
	 */
	public ActiveArea(String name, Rectangle r, int cursor) {
		// Converts width and height to the inclusive-style corner pair the other constructors
		// take.
		this(name, r.x, r.y, r.x + r.width, r.y + r.height, cursor);
	}

	/**
	 * Is the active area enabled.
	 */
	private boolean enabled = true;
	
	/**
	 * The cursor shown when over this area.
	 */
	private int cursor;
	
	/**
	 * The cursor shown when over this area while the object state is set.
	 */
	private int objectCursor;

	/**
	 * The state which, when true, makes the object cursor be shown.
	 */
	private String stateWhenShowingObjectCursor;

	/**
	 * Runs the active area.
	 * Called by the message generator.
	 * It performs the setting up of the mouse cursor and shape depending
	 * on the current mouse position.
	 * @return True is the mouse is in the active area.
	 */
	boolean run() {
		// A disabled area neither changes the cursor nor reports the mouse as inside, so the
		// caller sees it as absent.
		if (enabled && MMouse.getInstance().isInside(x1, y1, x2, y2)) {
			if (enabled) {
				// The state is read on every run, so the cursor follows game state changes without
				// rebuilding the area.
				if (stateWhenShowingObjectCursor != null && GameState.getInstance().getBoolean(stateWhenShowingObjectCursor, false)) {
					MMouse.getInstance().setCursor(objectCursor);
				} else {
					MMouse.getInstance().setCursor(cursor);
				}
			} else {
				MMouse.getInstance().setCursor(MMouse.NOTHING_CURSOR);
			}
			// An event fires only on release inside the area, not on press.
			if (MMouse.getInstance().justReleased()) {
				fireEvent();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the active area enabled or not.
	 * When disabled the area will not generate the specified event. 
	 * @param enable If true, the area will be enabled. If false, it will be
	 * disabled.
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	/**
	 * Print the active area.
	 * If the verbose level allows it, the outline
	 * of the active area will be printed with a green
	 * rectangle when enabled and with a white rectangle
	 * when disabled.
	 * During the game specification development this helps
	 * in figuring out exactly the area covered.
	 */
	public void print() {
		// Active Area can be highlighted for testing
		if (Trace.getInstance().isVerboseLevel(3)) {
			if (enabled) {
				// The corners are nominal coordinates; MPanel scales them.
				Game.getInstance().getPanel().printRectangle(x1, y1, x2, y2, Color.green, true);
			} else {
				Game.getInstance().getPanel().printRectangle(x1, y1, x2, y2, Color.white, true);
			}
		}		
	}
}
