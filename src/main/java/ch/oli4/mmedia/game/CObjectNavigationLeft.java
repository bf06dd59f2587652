/*
 * Implements a 100 px strip along the left edge of the panel with the left cursor; a click on it
 * requests the given path.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;

import java.awt.Dimension;
import java.awt.Rectangle;

public class CObjectNavigationLeft extends CObject {
	public ActiveArea area;
	public String path;

	/**
	 * The panel must exist at construction, since the strip height is taken from its nominal size.
	 */
	public CObjectNavigationLeft(String path) {
		// create area from size
		int w = 100;
		Dimension s = Game.getInstance().getPanel().getNominalSize();
		// Example: a 600 px high panel gives the rectangle x 0, y 0, width 100, height 600.
		this.area = new ActiveArea("left", new Rectangle(0, 0, w, s.height), MMouse.LEFT_CURSOR);
		this.path = path;
	}

	@Override
	void init(Perspective p) {
		p.add(area);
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
