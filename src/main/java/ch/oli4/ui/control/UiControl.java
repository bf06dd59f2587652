package ch.oli4.ui.control;

import java.awt.Color;
import java.util.Iterator;
import java.util.WeakHashMap;

import javax.swing.JPanel;

/**
 * Basisklasse für alle Controls
 */
public abstract class UiControl extends JPanel
{
    /**
     * Minimaler Datenwert
     */
    protected double dataMin = 0;
    /**
     * Maximaler Datenwert
     */
    protected double dataMax = 100;
    /**
     * Datenwert
     */
    protected double dataIst = 0;
    /**
     * Flag, eingeschaltet?
     */
    protected boolean enable = true;
    /**
     * WeakHashMap mit ControlListener als Schluessel
     */
    protected WeakHashMap<UiControlListener, Object> listeners = new WeakHashMap<UiControlListener, Object>();

    /**
     * Liefert einen double-Wert auf den dataMin/dataMax-Bereich beschraenkt.
     */
    private double lim2Bereich(double data)
    {
        // Values above dataMax clamp to it first; if dataMin > dataMax, every value returns
        // dataMax.
        if (data > dataMax)
        {
            return dataMax;
        }
        else
        {
            if (data < dataMin)
            {
                return dataMin;
            }
            else
            {
                return data;
            }
        }
    }

    /**
     * Erkennt Veraenderung der Instanzvariable dataIst und setzt sie, wenn sie
     * sich unterscheidet.
     */
    private boolean changeDetectedOnDataSet(double data)
    {
        // Exact double comparison, so a difference of any size counts as a change and a NaN always
        // counts as one.
        if (data != dataIst)
        {
            dataIst = data;
            return true;
        }
        else
            return false;
    }

    /**
     * Waehrend der Veraenderung der Daten des Controls. Bei Aenderung:
     * Darstellung im Control retriggern, ControlEvent "WAEHREND" feuern.
     */
    protected void doDataChanging(double data)
    {
        // The clamp runs before the change check, so dragging past the range end fires no more
        // events once the value sits at the limit.
        if (changeDetectedOnDataSet(lim2Bereich(data)))
        {
            repaint();
            fireDataChangingEvent(this);
        }
    }

    /**
     * Nach dem Neusetzen des Daten des Controls. Events:
     * Darstellung im Control retriggern, ControlEvent "NACHHER" feuern.
     */
    protected void doDataChanged(double data)
    {
        // Unlike doDataChanging, the changed event below fires even when the value stays the same,
        // so a release always ends a drag with one event.
        if (changeDetectedOnDataSet(lim2Bereich(data)))
        {
            repaint();
        }
        fireDataChangedEvent(this);
    }

    /**
     * Setzt den Datenwert, ohne ein ControlEvent zu feuern.
     */
    public void setData(double data)
    {
        // No listener is told; callers that need events use doDataChanged instead.
        if (changeDetectedOnDataSet(lim2Bereich(data)))
        {
            repaint();
        }
    }

    /**
     * Liefert den Datenwert
     */
    public double getData()
    {
        return dataIst;
    }

    /**
     * Setzt den Bereich neu und zeichnet die Anzeige entsprechend.
     *
     * @param min neuer Minimalwert
     * @param max neuer Maximalwert
     */
    public void setDataRange(double min, double max)
    {
        // dataIst is not re-clamped here and may lie outside the new range until the next set
        // call.
        this.dataMin = min;
        this.dataMax = max;
        repaint();
    }

    /**
     * Liefert den Maximalwert
     */
    public double getDataMax()
    {
        return dataMax;
    }

    /**
     * Liefert den Minimalwert
     */
    public double getDataMin()
    {
        return dataMin;
    }

    /**
     * Only the own flag is changed and read back by isEnabled; the controls test this flag before
     * acting on mouse input.
     */
    public void setEnabled(boolean enable)
    {
        this.enable = enable;
        repaint();
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#isEnabled()
     */
    public boolean isEnabled()
    {
        return enable;
    }

    public void setBackground(Color color)
    {
        super.setBackground(color);
    }

    public void setForeground(Color color)
    {
        super.setForeground(color);
    }

    public void addControlListener(UiControlListener listener)
    {
        // A listener held only by this map can be collected and then silently stops getting
        // events; adding it twice keeps one entry.
        listeners.put(listener, null);
    }

    public void removeControlListener(UiControlListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Feuert ein ControlEvent, das die laufende Wertveraenderung anzeigt.
     * @param parent das Control, das als Quelle des Events gilt
     */
    protected void fireDataChangingEvent(UiControl parent)
    {
        UiControlEvent ce = new UiControlEvent(parent);
        // Iterates the live key set, so a listener that adds or removes listeners during the
        // callback can cause a ConcurrentModificationException.
        for (Iterator<UiControlListener> i = listeners.keySet().iterator(); i.hasNext();)
        {
            (i.next()).onDataChanging(ce);
        }
    }

    /**
     * Feuert ein ControlEvent, das die Wertveraenderung anzeigt. NACH der
     * Wertveraenderung.
     * @param parent das Control, das als Quelle des Events gilt
     */
    protected void fireDataChangedEvent(UiControl parent)
    {
        UiControlEvent ce = new UiControlEvent(parent);
        for (Iterator<UiControlListener> i = listeners.keySet().iterator(); i.hasNext();)
        {
            (i.next()).onDataChanged(ce);
        }
    }

    /**
     * Feuert ein ControlEvent, das die Listener zum Validieren auffordert.
     * @param parent das Control, das als Quelle des Events gilt
     */
    protected void fireValidateEvent(UiControl parent)
    {
        UiControlEvent ce = new UiControlEvent(parent);
        for (Iterator<UiControlListener> i = listeners.keySet().iterator(); i.hasNext();)
        {
            (i.next()).onValidate(ce);
        }
    }
}
