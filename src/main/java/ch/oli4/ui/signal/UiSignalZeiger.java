/*
 * Base for pointer gauges: maps a value linearly onto a scale sweep centered on 180 gauge degrees
 * and converts gauge angles to x/y offsets from the pivot. Gauge angle a becomes math angle 270 -
 * a, so 180 points straight up, smaller angles lean left and larger ones right. setSkalaAngle
 * fixes the sweep limits that dataToWinkel clamps to. The relative size helpers let subclasses fit
 * the circle into the panel.
 */
package ch.oli4.ui.signal;

import java.awt.Color;
import java.awt.Dimension;

/**
 * This one is a "ZEIGER" like UiSignal component.
 */
public class UiSignalZeiger extends UiSignalDouble {
	//general UI Parameters
	protected Color zeigerColor;
	protected Color skalaColor;
	protected Color nameColor;
	protected boolean zeigerVisible;
	protected boolean skalaVisible;
	protected boolean nameVisible;

	protected double majorTickSpacing;
	protected double minorTickSpacing;
	protected boolean paintTicks;
	protected int skalaAngle;
	protected int minAngle;
	protected int maxAngle;


	public UiSignalZeiger() {
		//init default UI-Parameters
		zeigerColor = Color.red;
		skalaColor = Color.black;
		nameColor = Color.black;
		majorTickSpacing = 10;
		minorTickSpacing = 5;
		paintTicks = true;
		
		//init geometry
		setSkalaAngle(90);
		setPreferredSize(new Dimension(100,50));
		setZeigerVisible(true);
		setSkalaVisible(true);
		setNameVisible(true);
	}

	/** Setup access-methods for UI-Parameters. */
	public void setZeigerColor(Color c) {
		zeigerColor = c;
	}
	public Color getZeigerColor() {
		return zeigerColor;
	}
	public void setSkalaColor(Color c) {
		skalaColor = c;
	}
	public Color getSkalaColor() {
		return skalaColor;
	}
	public void setNameColor(Color c) {
		nameColor = c;
	}
	public Color getNameColor() {
		return nameColor;
	}
	public void setZeigerVisible(boolean b) {
		zeigerVisible = b;
	}
	public boolean getZeigerVisible() {
		return zeigerVisible;
	}
	public void setSkalaVisible(boolean b) {
		skalaVisible = b;
	}
	public boolean getSkalaVisible() {
		return skalaVisible;
	}
	public void setNameVisible(boolean b) {
		nameVisible = b;
	}
	public boolean getNameVisible() {
		return nameVisible;
	}
	public void setMajorTickSpacing(double s) {
		majorTickSpacing = s;
	}
	public double getMajorTickSpacing() {
		return majorTickSpacing;
	}
	public void setMinorTickSpacing(double s) {
		minorTickSpacing = s;
	}
	public double getMinorTickSpacing() {
		return minorTickSpacing;
	}
	public void setPaintTicks(boolean b) {
		paintTicks = b;
	}

	/**
	 * Skalawinkel in Grad. Wertebereich ist 10-330 Grad.
	 */
	public void setSkalaAngle(int a) {
		// Clamped to 10..330. The halves use integer division, so 90 gives limits 135..225, and 91
		// gives the same.
		if (a<10) {
			skalaAngle = 10;
		} else if (a>330) {
			skalaAngle = 330;
		} else {
			skalaAngle = a;
		}
		minAngle = 180 - skalaAngle/2;
		maxAngle = 180 + skalaAngle/2;
	}
	public int getSkalaAngle() {
		return skalaAngle;
	}

	/**
	 * Relative Hoehe der Skala im Vergleich zum Radius.
	 */
	protected float getRelativeSkalaHeight() {
		// Drop from the top of the circle to the ends of the sweep, in radii: 1 - cos(angle/2),
		// which is 0.29 for 90 degrees.
		return 1 - (float)Math.cos(((double)skalaAngle)/360*Math.PI);
	}
	/**
	 * Die relative Breite ist nicht linear abhaengig vom Zeigerwinkel wegen der Skalierung des
	 * Zeigers mit sin(angle/2).
	 */
	protected float getRelativeSkalaWidth() {
		// From 180 degrees on, the sweep spans the full diameter. Below that it is the chord
		// 2*sin(angle/2), which is 1.41 for 90 degrees.
		if (skalaAngle >= 180) {
			return 2;
		}
		return 2*(float)Math.sin(((double)skalaAngle)/360*Math.PI);
	}

	protected int toX(float winkel, int radius) {
		winkel = angleToMathAngle(winkel);
		return (int)(radius*(float)Math.cos(winkel/180*Math.PI));
	}
	protected int toY(double winkel, int radius) {
		winkel = 270 - winkel;
		// Screen y grows downwards, hence the minus: angle 180 gives -radius, above the pivot. The
		// int cast truncates toward zero.
		return (int)(-radius*(float)Math.sin(winkel/180*Math.PI));
	}
	protected float angleToMathAngle(float a) {
		return 270-a;
	}
	protected float dataToWinkel(double d) {
		// With range 0..100 and sweep 135..225, the value 50 maps to 180 and 150 is clamped to
		// 225.
		float w = minAngle + (float)(d-dataMin)/(float)(dataMax-dataMin)*(maxAngle-minAngle);
		if (w < minAngle){
			w = minAngle;
		} else if (w > maxAngle) {
			w = maxAngle;
		}
		return w;
	}
}
