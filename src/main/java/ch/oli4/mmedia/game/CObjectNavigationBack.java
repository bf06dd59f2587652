/*
 * Implements a 100 px strip along the bottom edge of the panel with the backward cursor; a click
 * on it requests the given path.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;

import java.awt.Dimension;
import java.awt.Rectangle;

public class CObjectNavigationBack extends CObject {
	public ActiveArea area;
	public String path;

	/**
	 * The panel must exist at construction, since the strip is sized from its nominal size.
	 */
	public CObjectNavigationBack(String path) {
		// create area from size
		int h = 100;
		Dimension s = Game.getInstance().getPanel().getNominalSize();
		// Example: an 800x600 panel gives the rectangle x 0, y 500, width 800, height 100.
		this.area = new ActiveArea("back", new Rectangle(0, s.height - h, s.width, h), MMouse.BACKWARD_CURSOR);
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
