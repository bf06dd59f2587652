package ch.oli4.ui.control;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Rotary knob whose pointer sweeps 270 degrees between minWinkel (dataMin) and maxWinkel
 * (dataMax).
 */
public class UiControlDreh extends UiControlDouble implements MouseListener, MouseMotionListener
{
    /**
     * Abstand der Fettstriche
     */
    private double majorTickSpacing = 10;
    /**
     * Abstand der feinen Striche
     */
    private double minorTickSpacing = 5;
    /**
     * Flag, ob die Einstellung auf die feinen Striche einrastet
     */
    private boolean snapToTicks = false;
    /**
     * Flag, ob die Striche gezeichnet werden sollen
     */
    private boolean paintTicks = false;
    /**
     * Radius des Innenrings in Pixel
     */
    private int innerRadius;
    /**
     * Radius des Aussenrings in Pixel
     */
    private int outerRadius;
    /**
     * Laenge der Fettstriche
     */
    private int majorTickRadius;
    /**
     * Laenge der feinen Striche
     */
    private int minorTickRadius;
    /**
     * Mittelpunkt des Drehknopfes
     */
    private UiPoint center;
    /**
     * Spitze des Anzeigestriches
     */
    private UiPoint cursor;
    /**
     * Winkel der Anzeigespitze
     */
    private float actualWinkel;
    /**
     * Minimalwinkel in Grad
     */
    private final static float minWinkel = 45f;
    /**
     * Maximalwinkel in Grad
     */
    private final static float maxWinkel = 315f;

    /**
     * Contructor, setzt Groessenparameter
     */
    public UiControlDreh()
    {
        // Data linken..
        doDataChanged(snapData(getData()));
        // Called after the initial doDataChanged, so that event is fired before any listener can
        // be registered.
        setPreferredSize(new Dimension(40, 40));
        setMinimumSize(new Dimension(40, 40));
        setMaximumSize(new Dimension(80, 80));
        center = new UiPoint();
        cursor = new UiPoint();
        setForeground(new Color(0x9090B0));
        actualWinkel = dataToWinkel(getData());
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Setzt Data neu und dreht den Knopf entsprechend
     */
    public void setData(double data)
    {
        super.setData(data);
        // The knob angle follows the clamped dataIst, not the raw argument.
        actualWinkel = dataToWinkel(dataIst);
    }

    /**
     * Setzt den Abstand der Fettstriche
     */
    public void setMajorTickSpacing(double spacing)
    {
        this.majorTickSpacing = spacing;
    }

    /**
     * Liefert den Abstand der Fettstriche
     */
    public double getMajorTickSpacing()
    {
        return majorTickSpacing;
    }

    /**
     * Setzt den Abstand der feinen Striche
     */
    public void setMinorTickSpacing(double spacing)
    {
        this.minorTickSpacing = spacing;
    }

    /**
     * Liefert den Abstand der feinen Striche.
     */
    public double getMinorTickSpacing()
    {
        return minorTickSpacing;
    }

    /**
     * Setzt das Flag, ob die Einstellung auf die feinen Striche einrastet.
     */
    public void setSnapToTicks(boolean value)
    {
        this.snapToTicks = value;
    }

    /**
     * Liefert das Flag, ob die Einstellung auf die feinen Striche einrastet.
     */
    public boolean getSnapToTicks()
    {
        return snapToTicks;
    }

    /**
     * Setzt das Flag, ob die Striche gezeichnet werden sollen
     */
    public void setPaintTicks(boolean value)
    {
        this.paintTicks = value;
    }

    /**
     * Liefert das Flag, ob die Striche gezeichnet werden sollen
     */
    public boolean getPaintTicks()
    {
        return paintTicks;
    }

    /**
     * Liefert den grössten Exponenten der Zahl ungleich null
     */
    private int getExp10(double number)
    {
        // Returns the largest i with number > 10^i; an exact power gives one less, e.g. 100 gives
        // 1, 150 gives 2. Numbers up to 1e-12 give -12.
        for (int i = 12; i >= -12; i--)
            if (number > Math.pow(10, i))
                return i;
        return -12;
    }

    /**
     * Setzt die Abstände der feinen und Fettstriche passend zum Datenbereich.
     */
    public void setAutoTicks()
    {
        // For range 0..150, p = 2, major spacing 100 and minor 20.
        double p = getExp10(getDataMax() - getDataMin());
        setMajorTickSpacing(Math.pow(10, p));
        setMinorTickSpacing(getMajorTickSpacing() / 5);
    }

    /**
     * Nothing...
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Nach dem Loslassen der MaustTaste
     */
    public void mouseReleased(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e) && enable)
        {
            // Angle is set from the pointer, sent through data and snapping, then reset from
            // dataIst so the pointer shows the snapped, clamped value.
            actualWinkel = pointToWinkel(e.getX(), e.getY());
            doDataChanged(snapData(winkelToData(actualWinkel)));
            actualWinkel = dataToWinkel(dataIst);
        }
    }

    /**
     * Nothing...
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Nothing...
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Nothing...
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Waehrend des Ziehens mit der Maus wird der Zeiger auf die Maus eingestellt
     */
    public void mouseDragged(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e) && enable)
        {
            actualWinkel = pointToWinkel(e.getX(), e.getY());
            doDataChanging(snapData(winkelToData(actualWinkel)));
            actualWinkel = dataToWinkel(dataIst);
        }
    }

    /**
     * Nothing...
     */
    public void mouseMoved(MouseEvent e)
    {
    }

    /**
     * Ermittelt aus einer Koordinate den Winkel zum Mittelpunkt
     */
    private float pointToWinkel(int x, int y)
    {
        float deltaX, deltaY, deltaS;
        float w;
        deltaX = x - center.x;
        deltaY = y - center.y;
        // A point exactly at the center gives deltaS 0 and a NaN angle.
        deltaS = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
        // Angles count from straight down, clockwise through left; e.g. a point left of center
        // gives 90.
        if (deltaX < 0)
            w = (float) Math.acos(deltaY / deltaS);
        else
            w = (float) (2.0f * Math.PI) - (float) Math.acos(deltaY / deltaS);
        w = w * 180 / (float) Math.PI;
        // Winkel kontrollieren
        if (w < minWinkel)
            w = minWinkel;
        else
        {
            // The dead zone below the knob clamps to the nearer end, 45 or 315.
            if (w > maxWinkel)
                w = maxWinkel;
        }
        return w;
    }

   /**
     * Berechnet die Radien der Graphics-Elemente des Drehknopfes
     */
    private void calculateRadius()
    {
        // Halved with a shift; the radii below assume the knob is at least about 10 pixels,
        // otherwise they turn negative.
        center.x = getWidth() >> 1;
        center.y = getHeight() >> 1;
        // Fuer die Skala, MajorTicks
        if (getHeight() < getWidth())
            majorTickRadius = center.y;
        else
            majorTickRadius = center.x;
        // MinorTicks
        minorTickRadius = majorTickRadius - 3;
        // Aussen
        outerRadius = minorTickRadius - 4;
        // Innenring
        innerRadius = outerRadius - 3;
    }

    /**
     * Liefert aus der aktuellen Dateneinstellung den Winkel, auf den
     * die Anzeige gedreht werden soll.
     */
    protected float dataToWinkel(double data)
    {
        // For range 0..100, data 50 gives 45 + 0.5 * 270 = 180, straight up. Equal min and max
        // divide by zero.
        float w = minWinkel + (float) (data - dataMin) / (float) (dataMax - dataMin) * (maxWinkel - minWinkel);
        if (w < minWinkel)
            w = minWinkel;
        else
        {
            if (w > maxWinkel)
                w = maxWinkel;
        }
        return w;
    }

    /**
     * Rechnet einen Winkel der Anzeige in den Daten-Wert um
     */
    private double winkelToData(double winkel)
    {
        double d = dataMin + ((winkel - minWinkel) / (maxWinkel - minWinkel)) * (dataMax - dataMin);
        if (d > dataMax)
            d = dataMax;
        else
        {
            if (d < dataMin)
                d = dataMin;
        }
        return d;
    }

    /**
     * Rastet Data auf die minorTicks ein
     */
    private double snapData(double value)
    {
        if (snapToTicks == true)
            return (minorTickSpacing * (int) ((value) / minorTickSpacing));
        else
            return value;
    }

    /**
     * Liefert zum Winkel und einer Laenge auf dem Vektor die X-Koordinate
     * bezogen auf einen Bezugspunkt.
     */
    private int toX(float winkel, int laenge)
    {
        // Maps the knob angle to a screen vector: 180 points up, 45 lower left, 315 lower right.
        return (int) (laenge * (float) Math.cos((270 - winkel) / 180 * Math.PI));
    }

    /**
     * Liefert zum Winkel und einer Laenge auf dem Vektor die Y-Koordinate
     * bezogen auf einen Bezugspunkt.
     */
    private int toY(double winkel, int laenge)
    {
        return (int) (-laenge * (float) Math.sin((270.0 - winkel) / 180 * Math.PI));
    }

    /**
     * (Neu)zeichnen des Knopfes
     */
    protected void paintComponent(Graphics g)
    {
        Color color = this.getForeground();
        Color lineColor;
        super.paintComponent(g);
        if (enable)
            lineColor = Color.black;
        else
            lineColor = Color.gray;
        calculateRadius();
        // Striche zeichnen (wenn gewünscht)
        if (paintTicks)
        {
            g.setColor(lineColor);
            // Zero or negative spacing makes this loop endless; float accumulation may skip the
            // last tick at dataMax.
            for (double i = dataMin; i <= dataMax; i += minorTickSpacing)
            {
                float w = dataToWinkel(i);
                g.drawLine(center.x, center.y, center.x + toX(w, minorTickRadius), center.y + toY(w, minorTickRadius));
            }
            for (double i = dataMin; i <= dataMax; i += majorTickSpacing)
            {
                float w = dataToWinkel(i);
                g.drawLine(center.x, center.y, center.x + toX(w, majorTickRadius), center.y + toY(w, majorTickRadius));
            }
        }
        // Aussenring
        g.setColor(color.darker()); // Rand zeichnen
        g.fillOval(center.x - outerRadius, center.y - outerRadius, outerRadius * 2, outerRadius * 2);
        g.setColor(color.brighter()); // hellen Bogen zeichnen
        // The light arc spans the upper left half, the black line below the lower right half.
        g.fillArc(center.x - outerRadius, center.y - outerRadius, outerRadius * 2, outerRadius * 2, 45, 180);
        g.setColor(lineColor); // Schwarze linie dran
        g.drawArc(center.x - outerRadius, center.y - outerRadius, outerRadius * 2, outerRadius * 2, 225, 180);
        g.setColor(color.darker()); // dunkler Bogen drauf
        g.drawArc(center.x - outerRadius, center.y - outerRadius, outerRadius * 2, outerRadius * 2, 45, 180);
        // Knopf
        g.setColor(color); // Knopfboden
        g.fillOval(center.x - innerRadius, center.y - innerRadius, innerRadius * 2, innerRadius * 2);
        g.setColor(lineColor); // Schwarze Kappe
        g.drawArc(center.x - innerRadius, center.y - innerRadius, innerRadius * 2, innerRadius * 2, 225, 180);
        g.setColor(color.darker()); // dunkler Bogen drauf
        g.drawArc(center.x - innerRadius, center.y - innerRadius, innerRadius * 2, innerRadius * 2, 45, 180);
        // Anzeigelinie
        g.setColor(lineColor);
        // Pointer uses actualWinkel, which must be updated wherever dataIst changes through this
        // class.
        g.drawLine(center.x, center.y, center.x + toX(actualWinkel, outerRadius), center.y + toY(actualWinkel, outerRadius));
    }

    public static void main(String[] arg)
    {
        // TEST
        JFrame f = new JFrame();
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        UiControlDreh c = new UiControlDreh();
        c.setEnabled(true);
        c.setSnapToTicks(false);
        c.setDataRange(0, 1.5);
        c.setMajorTickSpacing(0.5);
        c.setMinorTickSpacing(0.1);
        c.setPaintTicks(true);
        p.add(c, BorderLayout.CENTER);
        f.getContentPane().add(p);
        f.setSize(new Dimension(100, 100));
        f.setVisible(true);
    }
}
