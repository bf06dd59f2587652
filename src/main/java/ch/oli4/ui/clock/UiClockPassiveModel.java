package ch.oli4.ui.clock;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
* Diese Klasse implementiert das Passive Model für eine generelle Uhr.
*/

public class UiClockPassiveModel implements UiClockModel,Runnable{

	/**
	 * Used only as the source of every UiClockEvent sent to listeners.
	 */
	protected Object viewControl;
    protected Thread  thread;

	/**
	 * Polling interval in milliseconds; a second change is seen up to this late.
	 */
	protected static final int resolution = 200; // In Millis.
    protected volatile boolean running;

	protected Calendar      currentCalendar;
    protected Vector        listenerList;

    /**
     * The old values start at 0, so the first setTime fires events only for fields that differ
     * from 0.
     */
    private int oldHour;
    private int oldMinute;
    private int oldSecond;

    /**
    * Konstruktor fuer passive Clock
    */

    public UiClockPassiveModel(Object objectViewControl){
        // Referenz auf die dazugehörende ViewControl.
        viewControl = objectViewControl;

        // Instantitieren der Listener-Liste.
        listenerList = new Vector();

        // Starten des Threads
        thread = new Thread(this);
        thread.setDaemon(true);
        // The thread is started before running is set to false; this is harmless because running
        // already defaults to false and the thread sleeps first.
        thread.start();

        running = false;
			// Aktuelle Zeit setzen.
        setTime(GregorianCalendar.getInstance());
    }

    /**
    * This method runs a own thread.
    */

    public void run(){
        // The loop ends when the thread is interrupted; as a daemon it does not keep the program
        // alive.
        while(true){
            // Warten ...
            try{
	            Thread.sleep(resolution);
            }
            catch(InterruptedException interruptedException){
                return;
            }

            // Ueberprüfen, ob laufe Uhr gesetzt ist.
            if(running){
	            // Zeit durchspielen ...
				onInternalTimePolling();
				// Events durchspielen ...
   	        onEventPolling();
			}
        }
    }

    // Diese Methoden definieren die Behandlung der Bedienelemente.

    public void start(){
        running = true;
    }

    public void stop(){
        running = false;
    }

    public Calendar getTime(){
			return currentCalendar;
    }

    /**
    * Setzen der Zeit der Uhr.
    */

    public void setTime(Calendar cal){
			// The calendar is kept by reference, not copied.
			currentCalendar = cal;
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

	 /**
	 * Spezifische Implementation von <l>setTime()</l>
	 */

	protected void onExternalTimeSetting(){
		// Nothing ...
	}

	/**
	 * Spezifische Implementation des internen Intervall-Polling.
	 */

	protected void onInternalTimePolling(){
		// Nothing ...
	}

    public void addSecond(int second){
		currentCalendar.add(Calendar.SECOND,second);
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

    public void addMinute(int minute){
		currentCalendar.add(Calendar.MINUTE,minute);
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

    public void addHour(int hour){
		currentCalendar.add(Calendar.HOUR_OF_DAY,hour);
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

    public void addDayOfMonth(int day){
		currentCalendar.add(Calendar.DATE,day);
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

    public void addMonth(int month){
		currentCalendar.add(Calendar.MONTH,month);
        // Hinweis, das die Zeit geändert wurde.
        onExternalTimeSetting();
        // Events durchspielen ...
        onEventPolling();
    }

    // Diese Methoden definieren die Behandlung der Listeners.

    /**
    * Hinzufügen eines Listeners
    */

    public void addClockListener(UiClockListener uiClockListener){
        // Vector is synchronized, so listeners may be added from another thread while the polling
        // thread fires events.
        listenerList.add(uiClockListener);
    }

    /**
    * Entfernen eines Listeners
    */

    public void removeClockListener(UiClockListener uiClockListener){
        listenerList.remove(uiClockListener);
    }

    /**
    * Hier laufen alle Events ab.
    */

    protected void onEventPolling(){
        // Order is second, minute, hour, so on a full hour listeners get onSecond before onMinute
        // and onHour.
        if(hasSecondChanged()) processOnSecondEvent();
        if(hasMinuteChanged()) processOnMinuteEvent();
        if(hasHourChanged())     processOnHourEvent();
    }

    /**
    * Weiterleiten des On-Second-Events an die Listener
    */

    protected void processOnSecondEvent(){
        // Liste holen.
        Object[] listeners = listenerList.toArray();
        // One event object is shared by all listeners of a single notification.
        UiClockEvent uiClockEvent = new UiClockEvent(viewControl);
        // Iterating over an array copy lets a listener add or remove listeners during the callback
        // without disturbing this loop.
        for (int i = 0; i < listeners.length; i++){
            ((UiClockListener) listeners[i]).onSecond(uiClockEvent);
        }
    }

    /**
    * Weiterleiten des On-Minute-Events an die Listener
    */

    protected void processOnMinuteEvent(){
        // Liste holen.
        Object[] listeners = listenerList.toArray();
        UiClockEvent uiClockEvent = new UiClockEvent(viewControl);
        for (int i = 0; i < listeners.length; i++){
            ((UiClockListener) listeners[i]).onMinute(uiClockEvent);
        }
    }

    /**
    * Weiterleiten des On-Hour-Events an die Listener
    */

    protected void processOnHourEvent(){
        // Liste holen.
        Object[] listeners = listenerList.toArray();
        UiClockEvent uiClockEvent = new UiClockEvent(viewControl);
        for (int i = 0; i < listeners.length; i++){
            ((UiClockListener) listeners[i]).onHour(uiClockEvent);
        }
    }

    /**
    * Weiterleiten der On-Trigger-Events an die Listener
    */

    protected void processOnTriggerEvent(){
        // Liste holen.
        Object[] listeners = listenerList.toArray();
        UiClockEvent uiClockEvent = new UiClockEvent(viewControl);
        for (int i = 0; i < listeners.length; i++){
            ((UiClockListener) listeners[i]).onTrigger(uiClockEvent);
        }
    }

    /**
    * Gibt true zurück, wenn sich die Stundenzahl geändert hat,
    * sonst false.
    */

	private boolean hasHourChanged(){
        int currentHour;

        currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);

        // Any change counts, including a jump backwards or a change made by setTime.
        if(currentHour != oldHour) {
            oldHour = currentHour;
            return true;
        }

        return false;
    }

    /**
    * Gibt true zurück, wenn sich die Minutenzahl geändert hat,
    * sonst false.
    */

	private boolean hasMinuteChanged() {
        int currentMinute;

        currentMinute = currentCalendar.get(Calendar.MINUTE);

        // Compares only the minute field, so adding exactly one hour fires no minute event.
        if (currentMinute != oldMinute) {
            oldMinute = currentMinute;
            return true;
        }

        return false;
    }

    /**
    * Gibt true zurück, wenn sich die Sekundenzahl geändert hat,
    * sonst false.
    */

    private boolean hasSecondChanged() {
        int currentSecond;

        currentSecond = currentCalendar.get(Calendar.SECOND);

        // A jump of exactly 60 seconds leaves the field unchanged and fires no second event.
        if (currentSecond != oldSecond) {
            oldSecond = currentSecond;
            return true;
        }

        return false;
    }
}
