package ch.oli4.ui.control;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UiControlDrehTest
{
    private final List<String> events = new ArrayList<String>();

    /**
     * Records each event together with the value the knob holds when it fires.
     */
    private final UiControlListener listener = new UiControlListener()
    {
        public void onDataChanging(UiControlEvent e)
        {
            events.add("changing " + ((UiControl) e.getSource()).getData());
        }

        public void onDataChanged(UiControlEvent e)
        {
            events.add("changed " + ((UiControl) e.getSource()).getData());
        }

        public void onValidate(UiControlEvent e)
        {
        }
    };

    /** A knob of 100x100, painted once as on screen, so that it knows its centre. */
    private UiControlDreh knob()
    {
        UiControlDreh k = new UiControlDreh();
        k.setSize(100, 100);
        k.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
        k.addControlListener(listener);
        return k;
    }

    private static void mouse(UiControlDreh k, int id, int x, int y)
    {
        k.dispatchEvent(new MouseEvent(k, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void dragAndReleaseSetValueAndFireEvents()
    {
        UiControlDreh k = knob();
        // left of the centre is 90 degrees: a sixth of the 270 degree sweep over 0..100
        mouse(k, MouseEvent.MOUSE_DRAGGED, 10, 50);
        // Angles run clockwise from straight down and the sweep begins at 45°: left (90°) is 45°
        // into 270°, so 100·45/270 ≈ 16.67, and up (180°) is 135° in, giving 50.
        assertEquals(100.0 / 6, k.getData(), 0.01);
        // straight up is the middle
        mouse(k, MouseEvent.MOUSE_RELEASED, 50, 10);
        assertEquals(50, k.getData(), 0.01);
        // The drag fires only "changing" and the release only "changed".
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("changing 16.6"));
        assertEquals("changed 50.0", events.get(1));
    }

    @Test
    public void rangeEndsDeadZoneAndSnapping()
    {
        UiControlDreh k = knob();
        k.setDataRange(-10, 10);
        // below the centre, right of the dead zone: the maximum
        mouse(k, MouseEvent.MOUSE_DRAGGED, 55, 95);
        assertEquals(10, k.getData(), 0);
        // left of the dead zone: the minimum
        mouse(k, MouseEvent.MOUSE_DRAGGED, 45, 95);
        assertEquals(-10, k.getData(), 0);
        // dragging further past the end fires no more events
        int n = events.size();
        mouse(k, MouseEvent.MOUSE_DRAGGED, 40, 95);
        // The value is already at the minimum, so nothing changes and no event fires.
        assertEquals(n, events.size());

        k.setDataRange(0, 100);
        k.setSnapToTicks(true);
        k.setMinorTickSpacing(5);
        mouse(k, MouseEvent.MOUSE_RELEASED, 10, 50);
        // 16.67 snaps to the nearest multiple of 5, which is 15.
        assertEquals(15, k.getData(), 0);

        k.setEnabled(false);
        mouse(k, MouseEvent.MOUSE_RELEASED, 50, 10);
        // A disabled knob ignores the mouse.
        assertEquals(15, k.getData(), 0);
        k.setData(1000);
        // setData clamps to the range maximum.
        assertEquals(100, k.getData(), 0);
    }
}
