package ch.oli4.ui.clock;

import java.util.EventListener;

/**
*  This interface defines the listener definition for the clock
*/
public interface UiClockListener extends EventListener{
	/**
	 * Called on the polling thread or on the thread that changed the time, not necessarily the
	 * event dispatch thread.
	 */
	public void onSecond(UiClockEvent uiClockEvent);
	public void onMinute(UiClockEvent uiClockEvent);
	public void onHour(UiClockEvent uiClockEvent);
	/**
	 * Fired only by subclasses that call processOnTriggerEvent, such as the countdown model.
	 */
	public void onTrigger(UiClockEvent uiClockEvent);
}
