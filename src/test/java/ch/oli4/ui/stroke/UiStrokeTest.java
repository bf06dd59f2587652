/*
 * Drives the stroke recogniser with synthetic mouse events and checks the decoded strokes that
 * listeners receive. Each drag is turned into a sequence of cells; the sequences here read as a
 * three by three grid numbered 1 to 9 row by row from the top left. The tests also cover tiny
 * strokes, other mouse buttons, the disabled state, direct decoding of sequences, and a glass pane
 * on a frame that appears on a middle click and takes the stroke.
 */
package ch.oli4.ui.stroke;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UiStrokeTest {

	private final List<UiStrokeEvent> strokes = new ArrayList<UiStrokeEvent>();

	private static void mouse(UiStroke s, int id, int x, int y) {
		// Both the extended and the older button-1 modifier are set, so code reading either mask
		// sees the left button held.
		s.dispatchEvent(new MouseEvent(s, id, 0, InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags through the given points and releases at the last. */
	private void drag(UiStroke s, int... xy) {
		// Coordinates come as x, y pairs; at least one pair is needed, and a single pair presses
		// and releases at the same point.
		mouse(s, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			mouse(s, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1]);
		mouse(s, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
	}

	@Test
	public void dragIsDecodedAndReported() {
		UiStroke s = new UiStroke();
		s.addStrokeListener(e -> strokes.add(e));
		// A straight drag across the middle row passes cells 4, 5 and 6.
		drag(s, 20, 50, 40, 50, 60, 50, 80, 50, 100, 50);
		assertEquals(1, strokes.size());
		assertEquals("456", strokes.get(0).getStrokeSequence());
		assertEquals(UiStroke.I_RIGHT, strokes.get(0).getStroke());

		// an L: down the left side, then to the right
		drag(s, 20, 20, 20, 60, 20, 100, 60, 100, 100, 100);
		assertEquals(UiStroke.L_DOWN, strokes.get(1).getStroke());
		// The component keeps the sequence of its last stroke: down the left column 1, 4, 7, then
		// along the bottom 8, 9.
		assertEquals("14789", s.getStrokeSequence());
	}

	@Test
	public void smallStrokesOtherButtonsAndDisabled() {
		UiStroke s = new UiStroke();
		s.addStrokeListener(e -> strokes.add(e));
		// a tiny move up is padded to a grid of its own
		drag(s, 50, 60, 50, 55, 50, 50, 50, 45);
		assertEquals(UiStroke.I_UP, strokes.get(0).getStroke());
		// 15 pixels at least, then half a cell more on each side
		assertEquals(18, strokes.get(0).getSize().y);

		// the right button is not the stroke button
		s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, 10, 10, 1, false, MouseEvent.BUTTON3));
		// Neither the right-button press nor its release produces a stroke.
		s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON3_MASK, 90, 10, 1, false, MouseEvent.BUTTON3));
		s.setEnabled(false);
		drag(s, 20, 50, 60, 50, 100, 50);
		// The count is still 1 from the first drag, so the disabled recogniser reported nothing.
		assertEquals(1, strokes.size());

		// 0 is not a cell number, so the sequence decodes as unknown.
		assertEquals(UiStroke.UNKNOWN, UiStroke.toStroke("4056"));
		assertEquals(UiStroke.S_DOWN, UiStroke.toStroke("321456987"));
	}

	@Test
	public void glassShowsOnMiddleButtonAndTakesTheStroke() {
		javax.swing.JFrame f = new javax.swing.JFrame();
		// The glass is built for the frame and listens on its content pane.
		UiStrokeGlass glass = new UiStrokeGlass(f);
		glass.addStrokeListener(e -> strokes.add(e));
		java.awt.Container content = f.getContentPane();
		// A middle-button release on the content pane shows the glass.
		content.dispatchEvent(new MouseEvent(content, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON2_MASK, 10, 10, 1, false, MouseEvent.BUTTON2));
		assertTrue(glass.isVisible());
		int[] xy = { 100, 20, 100, 60, 100, 100 };
		glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON2_MASK, xy[0], xy[1], 1, false, MouseEvent.BUTTON2));
		for (int i = 2; i < xy.length; i += 2)
			glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON2_MASK, xy[i], xy[i + 1], 1, false, MouseEvent.BUTTON2));
		glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON2_MASK, 100, 100, 1, false, MouseEvent.BUTTON2));
		assertEquals(UiStroke.I_DOWN, strokes.get(0).getStroke());
		// Once the stroke is reported, the glass hides again.
		assertFalse(glass.isVisible());
		f.dispose();
	}
}
