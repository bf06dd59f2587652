/*
 * Event holding only its source control; UiControl builds one per fire call and hands it to every
 * registered listener.
 */
package ch.oli4.ui.control;

import java.util.EventObject;

public class UiControlEvent extends EventObject
{
    public UiControlEvent(UiControl source)
    {
        super(source);
    }
}
