package ch.oli4.mmedia;

import ch.oli4.trace.Trace;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * provides mouse to MPanel class.
 *
 *
 */
public class MMouse implements MouseListener, MouseMotionListener {

    /**
     * singleton instance.
     */
    private static MMouse mouse;
    
    /**
     * MMouse MUST be attached to a panel. Otherwise, the mouse does not function
     */
    private MPanel panel;

    // temporary data copied from mouse event
    private MouseEvent fastEvent;
    /**
     * scanEvent is only replaced in scan(), so all queries between two scans see the same
     * snapshot.
     */
    private MouseEvent scanEvent;
    private volatile boolean fastPressed;
    private boolean scanPressed, oldScanPressed;
    /**
     * Positions are stored in unscaled panel coordinates, divided by the panel's scale factor.
     */
    private int x, oldX;        // current location & ...
    private int y, oldY;        // ... location at last update
    
    /**
     * keep track of current mouse cursor
     */
    private int currentCursorIndex;
    
    /**
     * cursor indices, preset with standard AWT cursor types.
     */
    public static final int FORWARD_CURSOR = Cursor.N_RESIZE_CURSOR;
    public static final int BACKWARD_CURSOR = Cursor.S_RESIZE_CURSOR;
    public static final int LEFT_CURSOR = Cursor.W_RESIZE_CURSOR;
    public static final int RIGHT_CURSOR = Cursor.E_RESIZE_CURSOR;
    public static final int NOTHING_CURSOR = Cursor.CROSSHAIR_CURSOR;
    public static final int TOUCH_CURSOR = Cursor.HAND_CURSOR;
    /**
     * DOWN_CURSOR has the same value as BACKWARD_CURSOR, so both names refer to one cursor entry.
     */
    public static final int DOWN_CURSOR = Cursor.S_RESIZE_CURSOR;

    /**
     * map to associate indices with custom cursors
     */
    private Map<Integer, Cursor> cursors = new HashMap<Integer, Cursor>();
    
    /**
     * corners of the dragged rectangle
     */
    private int x1, y1, x2, y2;
    
    /**
     * constructor.
     */
    public MMouse() {    
        // populate cursors lookup table with standard cursors
        cursors.put(FORWARD_CURSOR, new Cursor(FORWARD_CURSOR));
        // Keys are the standard cursor type numbers, so a custom cursor loaded with one of these
        // indices replaces the standard one.
        cursors.put(BACKWARD_CURSOR, new Cursor(BACKWARD_CURSOR));
        cursors.put(RIGHT_CURSOR, new Cursor(RIGHT_CURSOR));
        cursors.put(LEFT_CURSOR, new Cursor(LEFT_CURSOR));
        cursors.put(DOWN_CURSOR, new Cursor(DOWN_CURSOR));
        cursors.put(TOUCH_CURSOR, new Cursor(TOUCH_CURSOR));
        cursors.put(NOTHING_CURSOR, new Cursor(NOTHING_CURSOR));        
    }
    
    /**
     * factory method to make this a singleton.
     * 
     * @return always the same mouse instance
     */
    public static MMouse getInstance() {
        // Not synchronized, so the first call must come from a single thread to keep one instance.
        if (mouse == null) {
            mouse = new MMouse();
        }
        return mouse;
    }
    
    /**
     * register an MMouse with a panel
     * 
     * MMouse MUST be attached to a panel. Otherwise, the mouse does not function
     * 
     * @param panel panel to receive mouse events from
     */
    public void setPanel(MPanel panel) {
        this.panel = panel;

        // Ask this panel to inform us upon mouse events.
        panel.addMouseListener(this);
        panel.addMouseMotionListener(this);        
    }
    
    private int scale(int v) {
        // Divides by the scale factor so a click on a panel scaled by 2 at x = 200 gives x = 100,
        // the unscaled coordinate.
        return (int) (v / this.panel.getScaleFactor());
    }
    
    /**
     * Update method to be called every game loop cycle to update mouse info.
     *
     * Later, when other methods are called, the data is consistent.
     */
    public void scan() {
        // Before the first mouse event nothing is updated and the position stays at 0/0.
        if (fastEvent != null) {
            // Update scanned dataset every time scan() is called.
            oldScanPressed = scanPressed;
            // The press state comes from fastPressed, so a press and release both between two
            // scans is never seen as pressed.
            scanPressed = fastPressed;
            scanEvent = fastEvent;
            oldX = x;
            x = scale(scanEvent.getX());
            oldY = y;
            y = scale(scanEvent.getY());
            Trace.getInstance().addEntry(9, "mouse x=" + x + " y=" + y + " b=" + scanPressed);
        }
    }

    /**
     * was mouse just pressed ?
     *
     * @return		true if mouse was just pressed with the last scan
     */
    public boolean justPressed() {
        // True only for the one scan in which the state changed from released to pressed.
        if (scanPressed && !oldScanPressed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * was mouse just released ?
     *
     * @return		true if mouse was just released with the last scan
     */
    public boolean justReleased() {
        if (!scanPressed && oldScanPressed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is mouse dragged down ?
     *
     * @return	true if mouse has been dragged (must press and move) down
     */
    public boolean dragDown() {
        // A drag needs a move of more than 2 pixels between two scans, so small jitter does not
        // count.
        if (scanPressed && (y > oldY + 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is mouse dragged up ?
     *
     * @return	true if mouse has been dragged (must press and move) up
     */
    public boolean dragUp() {
        if (scanPressed && (y < oldY - 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is mouse dragged to the left ?
     *
     * @return	true if mouse has been dragged (must press and move) left
     */
    public boolean dragLeft() {
        if (scanPressed && (x < oldX - 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * is mouse dragged to the right ?
     * 
     * @return	true if mouse has been dragged (must press and move) right
     */
    public boolean dragRight() {
        if (scanPressed && (x > oldX + 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Is mouse located inside a rectangular region on the screen ?
     *
     * @param x1 	one corner of window rectangle
     * @param y1 	one corner of window rectangle
     * @param x2 	opposite corner of window rectangle
     * @param y2	opposite corner of window rectangle
     * @return		true if mouse is within window rectangle, false if not
     */
    public boolean isInside(int x1, int y1, int x2, int y2) {
        // The edges count as inside, and x1/y1 must be the smaller corner or the test is always
        // false.
        if ((x >= x1) && (x <= x2) && (y >= y1) && (y <= y2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * is mouse currently on the right of a given x-position ?
     * 
     * @param x1        x-position
     * @return          true if mouse x-position is at or right of x1
     */
    public boolean isRightOf(int x1) {
        if (x >= x1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * is mouse currently on the left of a given x-position ?
     * 
     * @param x1        x-position
     * @return          true if mouse x-position is at or left of x1
     */
    public boolean isLeftOf(int x1) {
        if (x <= x1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wait until either a mouse click or a timeout occurs.
     *
     * @param milliseconds	time to wait for button pressed
     * @return		true if mouse was pressed within the given timeout, false if not
     */
    public boolean waitMouseClickOrTimeout(int milliseconds) {
        MTimer timeoutTimer = new MTimer();
        timeoutTimer.start(milliseconds);
        while (true) {
            timeoutTimer.run();
            if (timeoutTimer.isTriggered()) {
                break;
            }
            // Reads the live press flag, not the scanned snapshot, so it works without calls to
            // scan().
            if (fastPressed) {
                return true;
            }
            // Polls every 50 ms, so a press is noticed up to 50 ms late.
            MTimer.sleep(50);		// static method !
        }
        return false;
    }

    /**
     * Waiting function.
     *
     * Wait until mouse button is depressed. Unlimited timeout.
     */
    public void waitMouseClick() {
        while (true) {
            if (fastPressed) {
                return;
            }
            MTimer.sleep(50);		// static method !
        }
    }

    /**
     * Waiting function.
     *
     * Wait until mouse button is released. Unlimited timeout.
     */
    public void waitMouseReleased() {
        while (true) {
            if (!fastPressed) {
                return;
            }
            MTimer.sleep(50);		// static method !
        }
    }

    /**
     * Change cursor icon.
     *
     * @param n	cursor image icon to select for the mouse graphics
     */
    public void setCursor(int n) {
        
        // The cursor is only set on a change; an index with no entry in the map passes null to the
        // panel.
        if (n != this.currentCursorIndex) {
            this.currentCursorIndex = n;
            if (this.panel != null) {
                this.panel.setCursor(cursors.get(n));
            }
        }
    }
    
    /**
     * load bitmap image to use for cursor
     * 
     * The image is scaled to the acceptable cursor size.
     * 
     * @param index             index used for reference
     * @param filename          base name of file to load
     * @param activeSpotX       active spot x-coordinate
     * @param activeSpotY       active spot y-coordinate
     */
    public void loadCustomCursor(int index, String filename, double activeSpotX, double activeSpotY) {
        loadCustomCursor(index, filename, new ImageIcon(filename), activeSpotX, activeSpotY);
    }
    
    /**
     * load bitmap image to use for cursor
     * 
     * The image is scaled to the acceptable cursor size.
     * 
     * @param index             index used for reference
     * @param name              name of the cursor
     * @param image             image to use for the cursor
     * @param activeSpotX       active spot x-coordinate
     * @param activeSpotY       active spot y-coordinate
     */
    public void loadCustomCursor(int index, String name, ImageIcon image, double activeSpotX, double activeSpotY) {
        
        // The toolkit may return a size different from the image, so the image is scaled to fit
        // it.
        Dimension bestSize = Toolkit.getDefaultToolkit().getBestCursorSize(image.getIconWidth(), image.getIconHeight());
        
        // The hot spot is given relative to the cursor size (0..1), so its
        // coordinates are multiplied with (width, height) of the cursor bitmap.
        // Math.min() keeps the hot spot inside the bitmap to prevent an IndexOutOfBoundsException
        Point hotSpot = new Point(Math.min((int) (bestSize.width * activeSpotX), bestSize.width - 1), Math.min((int) (bestSize.height * activeSpotY), bestSize.height - 1));
        // An existing entry with the same index is replaced.
        cursors.put(index, Toolkit.getDefaultToolkit().createCustomCursor(image.getImage().getScaledInstance(bestSize.width, bestSize.height, Image.SCALE_SMOOTH), hotSpot, name));
        Trace.getInstance().addEntry(1, "load cursor " + name + ", best size = " + bestSize.width + "/" + bestSize.height);
    }
    
    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        fastEvent = e;
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        fastEvent = e;
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseExited(MouseEvent e) {
        fastEvent = e;
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mousePressed(MouseEvent e) {
        fastEvent = e;
        fastPressed = true;
        
        // The press position is kept as the first corner of the dragged rectangle.
        x1 = this.scale(fastEvent.getX());
        y1 = this.scale(fastEvent.getY());
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        fastEvent = e;
        fastPressed = false;
        
        x2 = this.scale(fastEvent.getX());
        y2 = this.scale(fastEvent.getY());
        Trace.getInstance().addEntry(3, "dragged rectangle = " + x1 + ", " + y1 + ", " + x2 + ", " + y2);
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        fastEvent = e;
    }

    /**
     * fastEvent is copied at almost any time
     *
     * @param e        mouse event
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        fastEvent = e;
        
        // The second corner follows the mouse while dragging and is fixed at release.
        x2 = this.scale(fastEvent.getX());
        y2 = this.scale(fastEvent.getY());
    }
}
