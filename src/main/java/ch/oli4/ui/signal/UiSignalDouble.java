/*
 * Adds optional colored ranges to the numeric signal, given as three parallel arrays of colors,
 * lower bounds and upper bounds.
 */
package ch.oli4.ui.signal;

import java.awt.Color;

/**
 * This base class implements access to double data.
 */
public abstract class UiSignalDouble extends UiSignal {
	//colored ranges
	protected Color coloredRangeColor[];
	protected double coloredRangeDataMin[];
	protected double coloredRangeDataMax[];

	public void setColoredRanges(Color c[], double dataMin[], double dataMax[]){
		coloredRangeColor = c;
		coloredRangeDataMin = dataMin;
		coloredRangeDataMax = dataMax;
	}
	
	/**
	 * Returns the color of the first range with min <= data < max, or null when no range matches
	 * or none are set; the loop length comes from the minimum array.
	 */
	protected Color getColorAt(double data) {
		if (coloredRangeDataMin != null) {
			for (int i = 0; i < coloredRangeDataMin.length; i++) {
				if (data < coloredRangeDataMax[i] && data >= coloredRangeDataMin[i]) {
					return coloredRangeColor[i];
				}
			}
			return null;
		} else {
			return null;
		}
	}
}
