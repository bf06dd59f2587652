package ch.oli4.ui.clock;

import java.util.Calendar;

/**
* Diese Klasse implementiert das Model für eine generelle Uhr.
*/

public interface UiClockModel{

	// Diese Methoden repräsentieren die Bedienelemente.
	public abstract void start();
	/**
	 * Stopping only pauses event polling; the clock thread keeps running.
	 */
	public abstract void stop();
	/**
	 * Returns the model's own Calendar, so changes made to it by the caller change the clock.
	 */
	public abstract Calendar getTime();
	public abstract void setTime(Calendar cal);
	public abstract void addSecond(int second);
	public abstract void addMinute(int minute);
	public abstract void addHour(int hour);
	public abstract void addDayOfMonth(int day);
	public abstract void addMonth(int month);

	// Diese Methoden definieren die Behandlung der Listeners
	public void addClockListener(UiClockListener uiClockListener);
	public void removeClockListener(UiClockListener uiClockListener);

}
