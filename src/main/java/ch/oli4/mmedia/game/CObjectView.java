/*
 * Draws a fixed image on every repaint of the perspective.
 */
package ch.oli4.mmedia.game;

public class CObjectView extends CObject {
	private PrintedImage onImage;
	
	/**
	 * onImage must not be null, since print draws it without a check.
	 */
	public CObjectView(PrintedImage onImage) {
		this.onImage = onImage;
	}
	
	@Override
	void print() {
		onImage.print();
	}
}
