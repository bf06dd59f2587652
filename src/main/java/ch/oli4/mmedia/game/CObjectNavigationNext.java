/*
 * Makes the whole panel one area with the touch cursor, so a click anywhere requests the given
 * path.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;

import java.awt.Dimension;
import java.awt.Rectangle;

public class CObjectNavigationNext extends CObject {
	public ActiveArea area;
	public String path;

	/**
	 * The panel must exist at construction, since the area covers its nominal size.
	 */
	public CObjectNavigationNext(String path) {
		// create area from size
		Dimension s = Game.getInstance().getPanel().getNominalSize();
		// Example: an 800x600 panel gives the rectangle x 0, y 0, width 800, height 600.
		this.area = new ActiveArea("next", new Rectangle(0, 0, s.width, s.height), MMouse.TOUCH_CURSOR);
		this.path = path;
	}

	@Override
	void init(Perspective perspective) {
		perspective.add(area);
	}
	@Override
	void setEnabled(boolean e) {
		area.setEnabled(e);
	}
	@Override
	void setup() {
	}
	@Override
	void perform(CPerspective p, EventProducer s) {
		if (s == area) {
			Game.getInstance().setNextPath(new Path(path));
		}
	}
	@Override
	void cleanup() {}
}
