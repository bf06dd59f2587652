package ch.oli4.ui;

import ch.oli4.trace.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The GUI toolkit provides some useful procedures and constants
 */
public class UiToolkit {

    /**
     * is used when an icon can not be found
     */
    private static ImageIcon defaultIcon = null;
    
    /**
     * sets a default icon when an icon can not be found
     * can be used for a missing-image Icon
     */
    public static void setDefaultIcon(Object source, String iconName) {
        // The name is resolved relative to the package of source's class. A leading '/' makes it
        // absolute on the classpath.
        URL u = source.getClass().getResource(iconName);
        if (u != null) {
            // load the icon
            defaultIcon = new ImageIcon(u);
            
        } else {
            Trace.getInstance().addEntry(9, "could not find default icon "+iconName);
            // A missing default clears any earlier one, so loadIcon then returns null for missing
            // icons.
            defaultIcon = null;
        }// if
    }// setDefaultIcon

    
    /**
     * loads an icon. If it is not found, the default image is used
     * @param source the icon name is relative to the path of source's class
     * @param iconName relative to the path of source's class
     * @return the loaded icon
     */
    public static Icon loadIcon(Object source, String iconName) {
        // A null name skips the lookup and yields the default icon.
        if (iconName!= null) {
        URL u = source.getClass().getResource(iconName);
        if (u != null) {
            // load the icon
            return new ImageIcon(u);
        } else {
            Trace.getInstance().addEntry(9, "could not find icon "+iconName);
        }// if
        }// if
        // This may be null when no default icon has been set.
        return defaultIcon;
    }// loadIcon
    
    /**
     * general date format
     */
    private static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        Locale.GERMAN);

    /**
     * formats time without date
     */
    private static DateFormat timeFormat = DateFormat.getTimeInstance(
        DateFormat.MEDIUM,
        Locale.GERMAN);
    
    /**
     * formats date without time
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance(
        DateFormat.MEDIUM,
        Locale.GERMAN);

    /**
     * formats date and time according to german format
     * @param time (in milliseconds)
     */
    public static String formatDateTime(long time) {
        // The locale is fixed to German whatever the platform default is.
        return dateTimeFormat.format(new Date(time));
    }// formatDateTime

    /**
     * formats just time according to german format
     * @param time (in milliseconds)
     */
    public static String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }// formatTime

    /**
     * formats time and date, joined by '_', with '.' and ':' replaced by '-'
     * @param time (in milliseconds)
     */
    public static String formatWhitespaceLessDateTime(long time) {
        // Time comes first, then date. Colons in the time and dots in the date become '-', and '_'
        // separates the two parts.
        String s = timeFormat.format(new Date(time))+"_"+dateFormat.format(new Date(time));
        s = s.replace('.', '-');
        s = s.replace(':', '-');
        return s;
    }// formatWhitespaceLessDateTime

    /**
     * centers a frame in the middle of the screen
     * @param frame the frame to be centered
     */
    public static void setFrameInMiddleOfScreen(JFrame frame) {
        // division size to determine center position.
        Dimension size = frame.getSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // This is clamped at 0, so a frame larger than the screen stays at the top left edge. E.g.
        // screen width 1920 and frame width 800 gives x = 560.
        int x = Math.max(0, (screen.width - size.width) / 2);
        int y = Math.max(0, (screen.height - size.height) / 2);
        frame.setLocation(x, y);
    }// setFrameInMiddleOfScreen
    
    /**
     * sets the frame full screen
     * @param frame the frame to be expanded
     */
    public static void setFrameFullScreen(JFrame frame) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation(0, 0);
        frame.setSize(screen);
    }// setFrameFullScreen

    /**
     * centers a dialog to its parent
     * @param dialog the dialog to be centered
     * @param parent it's parent
     */
    public static void setDialogInMiddleOfParentFrame(JDialog dialog, JFrame parent) {
        // position
        Point l = parent.getLocation();
        
        
        // division size to determine center position.
        Dimension size = dialog.getSize();
        Dimension pSize = parent.getSize();
        // The offset is added to the parent's location, then clamped at 0 so the dialog never gets
        // negative coordinates.
        int x = Math.max(0, l.x + ((pSize.width - size.width) / 2));
        int y = Math.max(0, l.y + ((pSize.height - size.height) / 2));
        
        dialog.setLocation(x, y);
    }// setDialogInMiddleOfParentFrame
    
    /**
     * expands a frame to a given size ratio
     * @param frame frame to expand
     * @param width the ratio of width
     * @param height the ratio of height
     */
    public static void expandFrameToRatio(JFrame frame, double width, double height) {
        // This only grows the frame. E.g. 400x400 at ratio 16:9 gives w = max(400, 711) = 711 and
        // h = max(400, 225) = 400, so the frame becomes 711x400.
        int w = (int)Math.max(frame.getWidth(), frame.getHeight()*width/height);
        int h = (int)Math.max(frame.getHeight() ,frame.getWidth()*height/width);

        frame.setSize(w, h);
    }// expandFrameToRatio
    
    /**
     * compresses a frame to a given size ratio
     * @param frame frame to compress
     * @param width the ratio of width
     * @param height the ratio of height
     */
    public static void compressFrameToRatio(JFrame frame, double width, double height) {
        // This only shrinks the frame. E.g. 400x400 at ratio 16:9 gives w = min(400, 711) = 400
        // and h = min(400, 225) = 225, so the frame becomes 400x225.
        int w = (int)Math.min(frame.getWidth(), frame.getHeight()*width/height);
        int h = (int)Math.min(frame.getHeight() ,frame.getWidth()*height/width);

        frame.setSize(w, h);
    }// compressFrameToRatio
    
    
    /**
     * palette
     */
    public static Color LIGHT_GRAY = new Color(221, 221, 221);
    public static Color LIGHT_GREEN = new Color(119, 255, 119);
    public static Color LIGHT_YELLOW = new Color(255, 255, 153);
    
    /**
     * mixes two colors
     * @param c1 color 1
     * @param c2 color 2
     * @param c2Part 0 means only the first one, 1 means only the second one 
     * @return the mixed color, alpha mixed as well
     */
    public static Color mixColors(Color c1, Color c2, float c2Part) {
        // getRGBComponents(null) returns a new array of four floats in 0..1. That is why rgba1 can
        // be overwritten with the result.
        float[] rgba1 = c1.getRGBComponents(null);
        float[] rgba2 = c2.getRGBComponents(null);
        
        // Index 3 is alpha, so transparency is mixed too. E.g. black and white at 0.5 give grey
        // with components of about 128.
        for (int i = 0; i < 4; i++) {
            rgba1[i] = rgba1[i] * (1-c2Part) + rgba2[i]*c2Part;
        }// for

        // A c2Part outside 0..1 can push a component outside 0..1. Color rejects that with an
        // IllegalArgumentException.
        return new Color(rgba1[0], rgba1[1], rgba1[2], rgba1[3]);
    }// mixColors
    
}// class
