package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;
import ch.oli4.trace.Trace;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * mouse area blocker
 * 
 */
public class PassiveArea {
	/**
	 * Corners are inclusive bounds as passed to MMouse.isInside; the Rectangle ctor turns width
	 * and height into the far corner.
	 */
	private int x1,y1,x2,y2;
	
	/**
	 * @param x1 lower x position
	 * @param y1  lower y position
	 * @param x2  higher x position
	 * @param y2  higher y position
	 */
	public PassiveArea(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	/**
	 * @param r the rectangle of this area
	 */
	public PassiveArea(Rectangle r) {
		this(r.x,r.y,r.x+r.width,r.y+r.height);
	}	

	private boolean enabled = true;
	
	/**
	 * run this area
	 * 
	 * @return true if this area fired
	 */
	boolean run() {
		// A disabled area never blocks, but print() still draws it in white at verbose level 3.
		if (enabled) {
			if (MMouse.getInstance().isInside(x1, y1, x2, y2)) {
				return true;
			}
		}
		return false;
	}	
	/**
	 * enable/disable activity
	 * @param enable is true if enabled
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}	
	
	/**
	 * print the area
	 */
	public void print() {
		if (Trace.getInstance().isVerboseLevel(3)) {
			if (enabled) {
				Game.getInstance().getPanel().printRectangle(x1, y1, x2, y2,Color.red, true);
			} else {
				Game.getInstance().getPanel().printRectangle(x1, y1, x2, y2,Color.white, true);
			}
		}
	}
}
