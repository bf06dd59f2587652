package ch.oli4.ui;

import java.awt.Point;

/**
 * A point with public int x and y.
 */
public class UiPoint extends Point {

	/**
	 * At the origin, 0 and 0, as the no-argument constructor of Point gives.
	 */
	public UiPoint() {
		super();
	}

	public UiPoint(int x, int y) {
		super(x, y);
	}
}
