/*
 * Carries one finished stroke to listeners: the raw cell sequence and the padded box from
 * UiStroke, decoded on demand by toStroke.
 */
package ch.oli4.ui.stroke;

import ch.oli4.ui.UiPoint;

import java.util.EventObject;

/* Sequences are based on the following grid
 * 1 2 3
 * 4 5 6
 * 7 8 9
 */

public class UiStrokeEvent extends EventObject {
	private String stroke;
	private int posX, posY;
	private int width, height;

	public UiStrokeEvent(UiStroke s, String stroke, int x, int y, int w, int h) {
		super(s);

		this.stroke = stroke;
		posX = x;
		posY = y;
		width = w;
		height = h;
	}

	public String getStrokeSequence() {
		return stroke;
	}

	/**
	 * Decodes the sequence again on each call.
	 */
	public int getStroke() {
		return UiStroke.toStroke(stroke);
	}

	/**
	 * Each call creates a new UiPoint.
	 */
	public UiPoint getPosition() {
		return new UiPoint(posX, posY);
	}

	public UiPoint getSize(){
		return new UiPoint(width, height);
	}

}
