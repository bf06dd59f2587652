package ch.oli4.ui.clock;

import java.util.EventObject;

/**
* This class defines a clock event.
*/

public class UiClockEvent extends EventObject{
	/**
	 * The source is the view control passed to the model, not the model itself.
	 */
	public UiClockEvent(Object objectViewControl){
		super(objectViewControl);
	}
}
