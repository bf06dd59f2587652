/*
 * Tests the signal widgets by painting them into images and reading single pixels or counting
 * pixels per colour. They cover the LED fade and blink, the LED bar with coloured ranges and peak
 * hold, the classic needle and the plastic ring. The static paint helper is public and is shared
 * by the plot and clock tests. Tests with timed fades sleep long enough for the widget's own
 * timing to finish before they check the result.
 */
package ch.oli4.ui.signal;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.Test;

public class UiSignalTest {

	/** Paints the component at the given size into an image, as the screen would show it. */
	public static BufferedImage paint(JComponent c, int w, int h) {
		// The size is set first because the component lays out its drawing from its current width
		// and height.
		c.setSize(w, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		c.paint(g);
		g.dispose();
		return img;
	}

	static int rgb(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	/** Counts the pixels of one colour left and right of the middle. */
	static int[] countLeftRight(BufferedImage img, Color c) {
		// Columns below half the width count as left. For 200 pixels that is 0..99, and the rest
		// count as right.
		int[] n = new int[2];
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (rgb(img, x, y) == (c.getRGB() & 0xFFFFFF))
					n[x < img.getWidth() / 2 ? 0 : 1]++;
		return n;
	}

	@Test
	public void ledFadesToOnColourAndBlinks() throws Exception {
		UiSignalLed led = new UiSignalLed();
		led.setOffColor(Color.red);
		led.setOnColor(Color.green);
		// (13, 13) is the centre pixel of the 27 × 27 LED.
		assertEquals(0xFF0000, rgb(paint(led, 27, 27), 13, 13));

		led.setTransitionTime(200);
		led.setData(true);
		// the fade has only started: still the off colour
		assertEquals(0xFF0000, rgb(paint(led, 27, 27), 13, 13));
		// Three times the 200 ms fade leaves margin for timer delay.
		Thread.sleep(600);
		assertEquals(0x00FF00, rgb(paint(led, 27, 27), 13, 13));
		// a fade time changed while a fade runs takes over from the old one
		led.setData(0.0);
		led.setTransitionTime(2000);
		// 300 ms into the new 2000 ms fade the LED still shows green, so the new time replaced the
		// old 200 ms.
		Thread.sleep(300);
		assertEquals(0x00FF00, rgb(paint(led, 27, 27), 13, 13));
		Thread.sleep(2300);
		assertEquals(0xFF0000, rgb(paint(led, 27, 27), 13, 13));

		led.setBlinkPeriod(40);
		boolean sawOn = false, sawOff = false;
		// Samples getData every 10 ms, at most 100 times, until both the on value 1.0 and another
		// value were seen within the 40 ms period.
		for (int i = 0; i < 100 && !(sawOn && sawOff); i++) {
			Thread.sleep(10);
			if (led.getData() == 1.0) sawOn = true; else sawOff = true;
		}
		assertTrue(sawOn && sawOff);
		led.setBlinkPeriod(0);
	}

	@Test
	public void barLightsLedsBelowValueInRangeColoursAndKeepsPeak() {
		UiSignalLedBalken bar = new UiSignalLedBalken();
		// A transition time of 0 makes each paint show the target value at once.
		bar.setTransitionTime(0);
		bar.setOnColor(Color.green);
		bar.setOffColor(Color.black);
		bar.setData(35);
		// 10 LEDs of 6 pixels from x=4, a step of 9: LEDs 0..3 start below 35
		BufferedImage img = paint(bar, 100, 20);
		assertEquals(0x00FF00, rgb(img, 4 + 3 * 9 + 3, 10));
		assertEquals(0x000000, rgb(img, 4 + 4 * 9 + 3, 10));

		// LED 1 starts at 10, inside the blue range 0..20, and LED 2 starts at 20, the first value
		// of the red range.
		bar.setColoredRanges(new Color[] { Color.blue, Color.red }, new double[] { 0, 20 }, new double[] { 20, 100 });
		img = paint(bar, 100, 20);
		assertEquals(0x0000FF, rgb(img, 4 + 1 * 9 + 3, 10));
		assertEquals(0xFF0000, rgb(img, 4 + 2 * 9 + 3, 10));

		bar.setPeakDetectionEnabled(true);
		bar.setData(85);
		// This paint at 85 happens before the drop, so the bar has seen the peak.
		paint(bar, 100, 20);
		bar.setData(15);
		img = paint(bar, 100, 20);
		// LED 8 starts at 80 and stays lit in red as the held peak, while LED 7 at 70 is dark.
		assertEquals(0xFF0000, rgb(img, 4 + 8 * 9 + 3, 10));
		assertEquals(0x000000, rgb(img, 4 + 7 * 9 + 3, 10));
		bar.clearPeakDetection();
		img = paint(bar, 100, 20);
		// Clearing the peak darkens LED 8, because 15 lights only LEDs 0 and 1.
		assertEquals(0x000000, rgb(img, 4 + 8 * 9 + 3, 10));
	}

	@Test
	public void classicNeedleFollowsValue() {
		UiSignalZeigerClassic z = new UiSignalZeigerClassic();
		z.setTransitionTime(0);
		z.setDataRange(0, 1.5);
		z.setPaintTicks(false);
		z.setData(0.1);
		int[] low = countLeftRight(paint(z, 200, 120), Color.red);
		z.setData(1.4);
		int[] high = countLeftRight(paint(z, 200, 120), Color.red);
		// The red needle leans left near the low end and right near the high end; the 20 pixel
		// margin allows for pixels near the middle.
		assertTrue(low[0] > low[1] + 20);
		assertTrue(high[1] > high[0] + 20);
	}

	@Test
	public void plasticRingShowsReachedRangesOnly() {
		UiSignalZeigerPlastic z = new UiSignalZeigerPlastic();
		z.setTransitionTime(0);
		z.setDataRange(-1.5, 1.5);
		z.setZeigerColor(Color.blue);
		z.setColoredRanges(new Color[] { Color.red, Color.green, Color.magenta },
				new double[] { -1.5, -1.0, 1.0 }, new double[] { -1.0, 1.0, 1.5 });
		z.setData(-0.5);
		BufferedImage img = paint(z, 200, 150);
		int[] green = countLeftRight(img, Color.green);
		assertTrue(countLeftRight(img, Color.red)[0] > 50);
		// At −0.5 the green range −1..1 is reached only on the left half, and no magenta appears
		// on the right.
		assertTrue(green[0] > 50 && green[1] == 0);
		assertEquals(0, countLeftRight(img, Color.magenta)[1]);

		z.setData(1.27);
		img = paint(z, 200, 150);
		assertTrue(countLeftRight(img, Color.green)[1] > 50);
		// 1.27 lies past 1.0, so green reaches the right side and magenta shows too.
		assertTrue(countLeftRight(img, Color.magenta)[1] > 10);
	}
}
