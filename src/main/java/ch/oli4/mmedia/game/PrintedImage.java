package ch.oli4.mmedia.game;

/**
 * An image (file name) with the place where it is printed on the game's panel.
 */
public class PrintedImage {
	public String image;
	public int x, y;

	public PrintedImage(String image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}

	/**
	 * Prints the image at x, y on the game's panel.
	 */
	public void print() {
		// The fields are read at call time, so a change to image, x or y shows on the next print.
		Game.getInstance().getPanel().printImage(image, x, y);
	}
}
