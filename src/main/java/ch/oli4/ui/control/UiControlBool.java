package ch.oli4.ui.control;

import java.awt.Color;

/**
 * Boolean control with data held as 0 or 1 in the double range [0,1].
 */
public abstract class UiControlBool extends UiControl
{
    /**
     * TOGGLE-Modus
     */
    public final static int TOGGLE = 1;
    /**
     * PULSE-Modus
     */
    public final static int PULSE = 2;
    /**
     * Bedienmodus
     */
    protected int mode;
    /**
     * Farbe bei Data == 1
     */
    protected Color onColor;
    /**
     * Farbe bei Data == 0
     */
    protected Color offColor;

    /**
     * onColor and offColor both start as the current background, so the states look the same until
     * set.
     */
    public UiControlBool()
    {
        this.dataMin = 0;
        this.dataMax = 1;
        this.dataIst = 0;
        this.mode = TOGGLE;
        this.onColor = getBackground();
        this.offColor = getBackground();
    }

    /**
     * Liefert den double-Wert dazu.
     */
    protected double boolToDouble(boolean value)
    {
        if (value == true)
            return 1;
        else
            return 0;
    }

    /**
     * Liefert den boolschen Wert des double-Wertes
     */
    protected boolean doubleToBool(double value)
    {
        // Any nonzero value counts as true, including values from a range set later with
        // setDataRange.
        if (value != 0)
            return true;
        else
            return false;
    }

    /**
     * Setzt Data aus einem boolschen Wert
     */
    public void setData(boolean b)
    {
        // Goes through UiControl.setData, so no event is fired.
        super.setData(boolToDouble(b));
    }

    /**
     * Liefert Data als boolschen Wert
     */
    public boolean getBoolData()
    {
        return doubleToBool(dataIst);
    }

    /**
     * Schaltet Data um
     */
    public void toggleData()
    {
        // Uses setData, so toggling fires no ControlEvent.
        if (getBoolData() == true)
            setData(false);
        else
            setData(true);
    }

    /**
     * Setzt den Bedienmodus
     */
    public void setMode(int mode)
    {
        // Any int is accepted; TOGGLE and PULSE are the named values.
        this.mode = mode;
    }

    public void setOnColor(Color onColor)
    {
        this.onColor = onColor;
    }

    public void setOffColor(Color offColor)
    {
        this.offColor = offColor;
    }
}
