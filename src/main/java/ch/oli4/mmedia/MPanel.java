package ch.oli4.mmedia;

import ch.oli4.trace.Trace;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The <i>MPanel</i> class implements a special panel on which images (and lines)
 * can be printed.
 * <p>
 * In order to group all the drawing operations the panel keeps
 * tracks on whether it needs to be refreshed or not. Doing so,
 * the program may decide to do all the printing of the different
 * images at the beginning of the cycle (and only once even if one
 * of them is called several time) and then control all the 
 * panel refresh to reduce substantially the system resources.
 * <p>
 * This panel can be scaled, that is, it can be scaled up and down
 * proportionally to its original size. This can be used if it
 * is desired to print all the images at a different resolution,
 * for example using smaller images on the disk. This avoids
 * having to resize the images at each start of the program, instead 
 * they can be stored scaled down, reducing the uncompressed size of 
 * the media. When using such scaling, all printing of either
 * images or lines will be performed accordingly but they can be
 * specified in their nominal size.<br>
 * It is to note that this applied panel scaling is independent
 * of any possible zooming managed at the level of the java frame.
 */
public class MPanel extends JPanel {
	
	/**
	 * The actual scale factor.
	 */
	private double scaleFactor;
	
	/**
	 * The internal images cache.
	 */
	private MImageCache cache;
	
	/**
	 * The panel width in its nominal size.
	 */
	private int nominalW;
	
	/**
	 * The panel height in its nominal size.
	 */
	private int nominalH;

	/**
	 * Constructs a non scaled panel with the given dimensions.
	 * @param w The panel width.
	 * @param h The panel height.
	 */
	public MPanel(int w, int h) {
		this(w, h, 1.0);
	}
	
	/**
	 * Constructs a scaled panel with the given dimensions.
	 * @param w The panel width.
	 * @param h The panel height.
	 * @param scale The scale ratio to be applied to this panel.
	 */
	public MPanel(int w, int h, double scale) {
		nominalW = w;
		nominalH = h;
		// Sizes are truncated toward zero, not rounded: 333 at scale 0.5 gives 166 pixels.
		int sw = (int) (w * scale);
		int sh = (int) (h * scale);
		setPreferredSize(new Dimension(sw, sh));
		scaleFactor = scale;
		// Everything drawn ends up in this off-screen image, which is sized in scaled pixels;
		// paintComponent copies it to the screen.
		bgImage = new BufferedImage(sw, sh, BufferedImage.TYPE_3BYTE_BGR);
		imageTimer = new MTimer();
		// The cache is given this panel and the value 10.
		cache = new MImageCache(this, 10);
	}
	
	/**
	 * Returns the panel size in its nominal 
	 * (i.e.non scaled) format.
	 * @return The panel nominal Dimension.
	 */
	public Dimension getNominalSize() {
		return new Dimension(nominalW, nominalH);
	}
	
	/**
	 * Returns the scale factor currently applied to this panel.
	 * @return The scale factor
	 */
	public double getScaleFactor() {
		return scaleFactor;
	}
	
	/**
	 * Scales the panel using the new given scale factor.
	 * When the panel is scaled all the background image
	 * is cleared up, thus it is lost.
	 * @param f The new scaling ratio.
	 */
	public void setScaleFactor(float f) {
		// Same truncation as the constructor; nominal size is kept, so scaling back to 1.0
		// restores the original pixel size.
		int sw = (int) (nominalW * f);
		int sh = (int) (nominalH * f);
		setPreferredSize(new Dimension(sw, sh));
		scaleFactor = f;
		// Replacing the buffer drops everything drawn so far; callers must redraw every image
		// after rescaling.
		bgImage = new BufferedImage(sw, sh, BufferedImage.TYPE_3BYTE_BGR);
		cache.dispose();
		// Set so the next reprint() repaints, even though the new buffer holds nothing yet.
		reprintNeeded = true;
	}
	
	/**
	 * Prints the given image at (0, 0) in the background
	 * image.
	 * This image will be shown after the reprint() command
	 * or when the system draws the panel because of a 
	 * user event (for example when the panel moves outside
	 * the visible part of the frame). This image will
	 * remain on all further prints.
	 * Note that if the image could not be found within 
	 * a given period of time a red (empty) image will be
	 * printed instead (containing the image file name).
	 * @param fileName The image file name.
	 */
	public void printImage(String fileName) {
		printImage(fileName, 0, 0);
	}

	/**
	 * Prints the given image at (0, 0) in the background
	 * image.
	 * @param fileName The image file name.
	 * @param repaint Currently has no effect.
	 * @see printImage(String)
	 */
	public void printImage(String fileName, boolean repaint) {
		// Each call takes a fresh Graphics from the buffer, so no composite set by mixImage or
		// fadeImage carries over to a plain print.
		printImage(fileName, 0, 0, bgImage.getGraphics(), repaint);
	}

	/**
	 * Prints the given image at (x, y) in the background
	 * image.
	 * @param fileName The image file name.
	 * @param x The <i>x</i> position where to start the printing.
	 * @param y The <i>y</i> position where to start the printing.
	 * @see printImage(String)
	 */	
	public void printImage(String fileName, int x, int y) {
		printImage(fileName, x, y, bgImage.getGraphics(), true);
	}
	
	/**
	 * Prints the given image at (x, y) in the background
	 * image.
	 * @param fileName The image file name.
	 * @param x The <i>x</i> position where to start the printing.
	 * @param y The <i>y</i> position where to start the printing.
	 * @param repaint Currently has no effect.
	 * @see printImage(String)
	 */
	public void printImage(String fileName, int x, int y, boolean repaint) {
		printImage(fileName, x, y, bgImage.getGraphics(), repaint);
	}
	
	/**
	 * Prints the given rectangle in the background
	 * image.
	 * @param x1 The <i>x</i> position where to start the rectangle.
	 * @param y1 The <i>y</i> position where to start the rectangle.
	 * @param x2 The <i>x</i> position where to end the rectangle.
	 * @param y2 The <i>y</i> position where to end the rectangle.
	 * @param color The rectangle color.
	 * @param repaint Currently has no effect.
	 * @see printImage
	 */
	public void printRectangle(int x1, int y1, int x2, int y2, Color color, boolean repaint) {
        Graphics2D g = (Graphics2D)bgImage.getGraphics();
        g.setColor(color);
        // Width and height come from the corner difference before scaling: (10,10)-(50,30) at
        // scale 0.5 draws at (5,5), 20 by 10.
        int w = x2-x1;
        int h = y2-y1;
        w = (int)(w * scaleFactor);
        h = (int)(h * scaleFactor);
        int x = (int)(x1 * scaleFactor);
        int y = (int)(y1 * scaleFactor);
        g.drawRect(x, y, w, h);
        // The rectangle only reaches the screen after reprint(); nothing here calls repaint.
        reprintNeeded = true;
		Trace.getInstance().addEntry(7, "printRectangle() ");
	}
	
	/**
	 * Prints the given image in the background
	 * image.
	 * This private function actually performs the image printing.
	 * @param fileName The image file name to be printed.
	 * @param x The <i>x</i> position where to start the printing.
	 * @param y The <i>y</i> position where to start the printing.
	 * @param g The graphic area on which to do the printing.
	 * @param repaint Currently has no effect.
	 * @see printImage
	 */
	private void printImage(String fileName, int x, int y, Graphics g, boolean repaint) {		
		// Icon loading may still be in progress, so drawImage can return false until the image is
		// complete.
		ImageIcon icon = cache.get(fileName);
		Image image = icon.getImage();
		// The timeout is measured from here, once per call, not per retry, so a missing image
		// blocks the caller for up to imageTimeout ms.
		imageTimer.start(imageTimeout);
		int tries = 0;
		while (true) {
			tries++;
			// Coordinates are nominal and scaled here; the image itself is drawn at its stored
			// size, so scaled images must already be stored at the scaled resolution.
			if (g.drawImage(image, (int)(x * scaleFactor), (int)(y * scaleFactor), null)) {
				break;
			}
			// The timer must be run on each pass; isTimeout() only turns true after run() has seen
			// the deadline pass.
			imageTimer.run();
			if (imageTimer.isTimeout()) {
				Trace.getInstance().addEntry(7, "ERROR: MPanel.printImage() timeout reached, missing " + fileName);
				// Create a red image with the image file name as text.
				clearScreen(Color.RED, fileName);
				break;
			}
		}
		// Set on both success and timeout, so a failed image is still shown on the next reprint.
		reprintNeeded = true;
		Trace.getInstance().addEntry(7, "MPanel.printImage() " + fileName + " (" + tries + " tries)");
	}
	
	/**
	 * Is reprinting necessary.
	 * Since last update, have one or severals images
	 * been printed into the panel.
	 * @return True if redraw requested and not yet done.
	 */
	public boolean isReprintNeeded() {
		return reprintNeeded;
	}
	
	/**
	 * Updated the Panel getting ready for the next cycle.
	 * Only do this if the <i>reprintNeeded</i> is set, i.e.
	 * a call to <i>printImage()</i> or to <i>printRectangle()</i> was done.
	 */
	public void reprint() {
		reprint(false);
	}

	/**
	 * Updated the Panel getting ready for the next cycle.
	 * Only do this if the <i>reprintNeeded</i> is set, i.e.
	 * a call to <i>printImage()</i> or to <i>printRectangle()</i> was done.
	 * @param intermediateReprint Do an intermediate display or not.
	 * If true, the <i>reprintNeeded</i> flag is kept set.
	 */
	public void reprint(boolean intermediateReprint) {
		if (reprintNeeded) {
			if (! intermediateReprint) {
				// An intermediate reprint leaves the flag set so the final reprint() of the cycle
				// still repaints.
				reprintNeeded = false;
			}
			// repaint() only schedules painting; the buffer is copied later by paintComponent.
			repaint();
			Trace.getInstance().addEntry(7, "MPanel.reprint()");
		}
	}
	
	/**
	 * Blends the given image on the background image at (x, y)
	 * (but do not repaint the panel until it is requested).
	 * @param fileName The image file name.
	 * @param x The <i>x</i> position where to start the printing.
	 * @param y The <i>y</i> position where to start the printing.
	 * @param alpha The alpha ratio (1.0-0.0) for the given image (1.0 = full opaque)
	 * @param repaint Currently has no effect.
	 */
	public void mixImage(String fileName, int x, int y, float alpha, boolean repaint) {
		// alpha must be within 0.0 to 1.0, otherwise AlphaComposite.getInstance throws
		// IllegalArgumentException.
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		Graphics2D g2d = (Graphics2D) bgImage.getGraphics();
		g2d.setComposite(ac);
		printImage(fileName, x, y, g2d, repaint);
	}
	
	/**
	 * Fades-in the given image between -the given time- and the current 
	 * background image at (0, 0).
	 * @param fileName The image file name.
	 * @param fadeTime The fading time in milli-seconds.
	 */
	public void fadeImage(String fileName, int fadeTime) {
		fadeImage(fileName, 0, 0, fadeTime);
	}
	

	/**
	 * Fades-in the given image between -the given time- and the current 
	 * background image at (x, y).
	 * @param fileName The image file name.
	 * @param x The <i>x</i> position where to start the printing.
	 * @param y The <i>y</i> position where to start the printing.
	 * @param fadeTime The fading time in milli-seconds.
	 */
	public void fadeImage(String fileName, int x, int y, int fadeTime) {
		Trace.getInstance().addEntry(7, "MPanel.fadeImage() " + fileName);
		float alpha;
		
		Graphics2D g2d = (Graphics2D)bgImage.getGraphics();
		
		// One step per 100 ms: 1000 ms gives 10 steps. Below 100 ms n is 0 and nothing is drawn at
		// all.
		int n = fadeTime / 100;
		for (int i=0; i<n; i++) {
			// Alpha runs from 0 up to (n-1)/n, never reaching 1; each step blends over the
			// previous one, so the image builds up on top of the old background.
			alpha = (float) i / (float) n;
	        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			g2d.setComposite(ac);
			
			printImage(fileName, x, y, g2d, true);
			
			// Core step to produce the panel refresh
			reprint();
			// Waits the defined time until re-print
			MTimer.sleep(fadeTime / n);
		}
	}
	
	/**
	 * Clear the screen (to black).
	 * The content will be lost (it cannot be redrawn).
	 */
	public void clearScreen() {
		clearScreen(Color.BLACK);
	}
	
	/**
	 * Clear the screen (to the given color).
	 * The content will be lost (it cannot be redrawn).
	 * @param c The background color (Color value).
	 */
	public void clearScreen(Color c) {
		Graphics g = bgImage.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, bgImage.getWidth(), bgImage.getHeight());
		// Unlike the print methods, this repaints at once and does not set reprintNeeded.
		repaint();
	}

	/**
	 * Clear the screen (to the given color).
	 * The content will be lost (it cannot be redrawn).
	 * A text will be printed in the middle of the screen.
	 * @param c The background color (Color value).
	 * @param text A text message to be printed on the screen.
	 */
	public void clearScreen(Color c, String text) {
		Graphics g = bgImage.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, bgImage.getWidth(), bgImage.getHeight());
		g.setColor(Color.BLACK);
		
		// Text is to be printed in the center
		int x = (bgImage.getWidth() - g.getFontMetrics().stringWidth(text))/2;
		int y = bgImage.getHeight()/2;
		g.drawString(text, x, y);
		repaint();
	}
	
	/**
	 * The maximal time to wait for a missing image.
	 */
	private int imageTimeout = 2000;
	
	/**
	 * If an image redraw of the panel is needed.
	 */
	private boolean reprintNeeded = true;

	/**
	 * The background screen.
	 */
	private BufferedImage bgImage;

	/**
	 * Timer handling the printing of images.
	 */
	private MTimer imageTimer;
	
    /**
     * Forces a redraw of all the panel.
     * @param g The graphics context.
     */
    protected void paintComponent(Graphics g) {
    	// Retries until the buffer is fully drawn, sleeping on the paint thread between tries.
    	while (! g.drawImage(bgImage, 0, 0, null)) {
    		MTimer.sleep(10);
    	}
    }	

    /**
     * Dispose all the local resources used by this panel.
     */
	public void dispose() {
	    cache.dispose();
	}

}
