/*
 * JUnit tests paint media panels into off-screen images to check single pixels, and drive the
 * image cache, animation, mouse, timer, counter and audio classes directly. The two static helpers
 * make a solid-colour PNG and read back the colour a panel paints at one pixel. Timing-bound waits
 * in the animation and audio tests run in capped loops. The last audio test reads /proc/self/fd, a
 * Linux path, and changes the class-wide audio mode, resetting it in a finally block.
 */
package ch.oli4.mmedia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.swing.ImageIcon;

import org.junit.Test;

public class MMediaTest {

	/** A plain image of the given colour, written to a temporary file. */
	public static String image(int w, int h, Color c) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		File f = File.createTempFile("image", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		return f.getPath();
	}

	/** The colour the panel shows at the given pixel. */
	public static int pixel(MPanel p, int x, int y) {
		// Sizing to the preferred size gives paint the whole area; the mask drops alpha, leaving
		// 0xRRGGBB.
		p.setSize(p.getPreferredSize());
		BufferedImage shown = new BufferedImage(p.getPreferredSize().width, p.getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
		p.paint(shown.getGraphics());
		return shown.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void scaledPanelPrintsMixesAndFadesImages() throws Exception {
		MPanel p = new MPanel(200, 100, 0.5);
		assertEquals(100, p.getPreferredSize().width);
		String red = image(20, 20, Color.red);
		String blue = image(20, 20, Color.blue);
		// nominal coordinates and the image are scaled by a half
		p.printImage(red, 100, 50);
		assertTrue(p.isReprintNeeded());
		p.reprint();
		assertFalse(p.isReprintNeeded());
		// Red at nominal 100,50 lands at 50,25 and shrinks from 20x20 to 10x10, covering x 50..59:
		// 52 is inside, 62 and 48 fall outside.
		assertEquals(0xFF0000, pixel(p, 52, 27));
		assertEquals(0x000000, pixel(p, 62, 27));
		assertEquals(0x000000, pixel(p, 48, 27));

		p.mixImage(blue, 100, 50, 0.5f, true);
		int mixed = pixel(p, 52, 27);
		// Half blue over red leaves about 0x7F red and 0x80 blue, allowing one step for rounding.
		assertEquals(0x7F, mixed >> 16, 1);
		assertEquals(0x80, mixed & 0xFF, 1);

		p.fadeImage(blue, 100, 50, 300);
		int faded = pixel(p, 52, 27);
		assertTrue((faded & 0xFF) > 0xC0 && (faded & 0xFF) < 0xFF);

		// a missing image gives a red screen
		MPanel unscaled = new MPanel(20, 20);
		unscaled.printImage("/no/such/image.png", 0, 0);
		assertEquals(0xFF0000, pixel(unscaled, 1, 1));

		p.clearScreen(Color.green);
		assertEquals(0x00FF00, pixel(p, 52, 27));
	}

	@Test
	public void imageCacheKeepsLoadsAndScales() throws Exception {
		// Room for two names on a scale-2 panel, so a 10x5 image loads as 20x10.
		MImageCache cache = new MImageCache(new MPanel(100, 100, 2.0), 2);
		String a = image(10, 5, Color.red), b = image(4, 4, Color.red), c = image(4, 4, Color.red);
		ImageIcon first = cache.get(a);
		assertEquals(20, first.getIconWidth());
		assertEquals(10, first.getIconHeight());
		assertSame(first, cache.get(a));
		cache.get(b);
		cache.get(a);
		// the third name drops the oldest, even if it was just used
		cache.get(c);
		assertNotSame(first, cache.get(a));
	}

	@Test
	public void animationPrintsNumberedFrames() {
		List<String> printed = new ArrayList<String>();
		MPanel panel = new MPanel(10, 10) {
			public void printImage(String fileName, int x, int y) {
				printed.add(fileName + "@" + x + "," + y);
			}
		};
		// Frame numbers 1..3 go before the extension: walk1.png to walk3.png, each at 5,6.
		MAnimation a = new MAnimation("dir/walk.png", 3, panel, 5, 6);
		a.synchForward(0);
		assertEquals("[dir/walk1.png@5,6, dir/walk2.png@5,6, dir/walk3.png@5,6]", printed.toString());

		printed.clear();
		a.synchZigzag(0);
		// Frames are indexed from 0, so {2, 0} prints walk3 then walk1.
		a.synchSequence(new int[] { 2, 0 }, 0);
		// zigzag shows both end frames twice
		assertEquals("[dir/walk1.png@5,6, dir/walk2.png@5,6, dir/walk3.png@5,6, dir/walk3.png@5,6, dir/walk2.png@5,6, dir/walk1.png@5,6, "
				+ "dir/walk3.png@5,6, dir/walk1.png@5,6]", printed.toString());

		// in the background: backward twice, then it halts
		printed.clear();
		a.asynchBackward(1, 2);
		// Polls every 2 ms for at most 200 rounds or until 7 prints; getting only 6 shows no third
		// pass.
		for (int i = 0; i < 200 && printed.size() < 7; i++) {
			MTimer.sleep(2);
			a.run();
		}
		assertEquals("[dir/walk3.png@5,6, dir/walk2.png@5,6, dir/walk1.png@5,6, dir/walk3.png@5,6, dir/walk2.png@5,6, dir/walk1.png@5,6]",
				printed.toString());
	}

	@Test
	public void mouseIsPolledInNominalCoordinates() {
		MPanel panel = new MPanel(100, 100, 2.0);
		MMouse m = new MMouse();
		m.setPanel(panel);
		m.scan();
		assertFalse(m.justPressed());
		// On a scale-2 panel the press at screen 40,60 is read as nominal 20,30.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 60, 1, false, MouseEvent.BUTTON1));
		m.scan();
		assertTrue(m.justPressed());
		// Bounds are inclusive: the one-point box 20,30 holds it, and x 20 is both right and left
		// of 20.
		assertTrue(m.isInside(20, 30, 20, 30));
		assertFalse(m.isInside(21, 30, 30, 40));
		assertTrue(m.isRightOf(20) && m.isLeftOf(20));
		m.scan();
		assertFalse(m.justPressed());
		// The drag to screen 40,80 moves nominal y from 30 to 40 with x unchanged, so only a
		// downward drag shows.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 80, 1, false, MouseEvent.BUTTON1));
		m.scan();
		assertTrue(m.dragDown());
		assertFalse(m.dragUp() || m.dragLeft() || m.dragRight());
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 40, 80, 1, false, MouseEvent.BUTTON1));
		m.scan();
		assertTrue(m.justReleased());
		// No click comes within 60 ms, so the wait ends on timeout.
		assertFalse(m.waitMouseClickOrTimeout(60));

		m.setCursor(MMouse.TOUCH_CURSOR);
		assertEquals(java.awt.Cursor.HAND_CURSOR, panel.getCursor().getType());
	}

	@Test
	public void timerTriggersOnceAndCounterCounts() {
		MTimer t = new MTimer();
		assertTrue(t.isTimeout());
		t.start(50);
		t.run();
		assertTrue(t.isWaiting());
		MTimer.sleep(70);
		t.run();
		assertTrue(t.isTriggered());
		// Triggered lasts one run only; the next run reports timeout.
		t.run();
		assertFalse(t.isTriggered());
		assertTrue(t.isTimeout());
		t.start(1000);
		t.stop();
		assertTrue(t.isTimeout());

		MCounter c = new MCounter();
		c.increment();
		c.increment();
		c.increment();
		assertEquals(3, c.getTotalCounts());
		MTimer.sleep(1300);
		assertEquals(3, c.getCountsPerSecond());
		c.reset();
		assertEquals(0, c.getTotalCounts());
		c.dispose();
	}

	@Test
	public void audioWithoutSoundDeviceDoesNotStopThePlayer() throws Exception {
		// The file does not exist, yet play, loop and stop must not throw and leave nothing
		// playing.
		MAudio a = new MAudio("target/none.wav");
		a.play();
		a.loop();
		a.stop();
		assertFalse(a.isPlayingOrLooping());
		a.dispose();
	}

	/**
	 * Needs ALSA's library; the tests' ALSA configuration (see pom.xml) makes its default device
	 * one that takes any sound and plays none.
	 */
	@Test
	public void audioClosesTheLinesAndFilesItIsDoneWith() throws Exception {
		// 32000 bytes of 16-bit mono at 8000 Hz are 16000 frames, hence length / 2: two seconds.
		byte[] silence = new byte[32000];
		File wav = File.createTempFile("sound", ".wav");
		wav.deleteOnExit();
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(silence), new AudioFormat(8000, 16, 1, true, false),
				silence.length / 2), AudioFileFormat.Type.WAVE, wav);
		// The mode is set on the class and outlives this test, so the finally block resets it even
		// when an assert fails.
		MAudio.setAudioMode(MAudio.MODE_JAVAX_SOUND);
		try {
			MAudio a = new MAudio(wav.getPath());
			a.play();
			Line first = line(a);
			a.play();
			assertFalse("a second play closes the first line", first.isOpen());
			first = line(a);
			a.loop();
			assertFalse(first.isOpen());
			Thread.sleep(300);
			a.stop();
			// Waits up to 100 x 50 ms = 5 s for stop to close the line.
			for (int i = 0; i < 100 && line(a).isOpen(); i++)
				Thread.sleep(50);
			assertFalse(a.isPlayingOrLooping());
			int open = 0;
			// Counts this process's open descriptors that resolve to the wav file.
			for (File fd : new File("/proc/self/fd").listFiles())
				if (wav.getCanonicalPath().equals(fd.getCanonicalPath()))
					open++;
			assertEquals("files left open", 0, open);
			a.dispose();
		} finally {
			MAudio.setAudioMode(MAudio.MODE_APPLET_AUDIOCLIP);
		}
	}

	static Line line(MAudio a) throws Exception {
		java.lang.reflect.Field f = MAudio.class.getDeclaredField("line");
		f.setAccessible(true);
		return (Line) f.get(a);
	}
}
