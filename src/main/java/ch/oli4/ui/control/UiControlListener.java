package ch.oli4.ui.control;

import java.util.EventListener;

/**
 * Empfaenger der ControlEvents eines UiControl.
 */
public interface UiControlListener extends EventListener
{
    /**
     * Waehrend der Wert veraendert wird (z.B. beim Ziehen).
     */
    public void onDataChanging(UiControlEvent e);

    /**
     * Nachdem der Wert gesetzt wurde.
     */
    public void onDataChanged(UiControlEvent e);

    /**
     * Aufforderung, den Wert zu validieren.
     */
    public void onValidate(UiControlEvent e);
}
