/*
 * Active clock model with zero time offset and an amplification of -1000 whose polling, once the
 * calendar reads exactly 00:00:00, fires the trigger event and then calls stop().
 */
package ch.oli4.ui.clock;

import java.util.Calendar;

public class UiClockCountdownModel extends UiClockActiveModel{

    public UiClockCountdownModel(Object objectViewControl){
			super(objectViewControl);
        setTimeOffset(0L);
        setTimeAmplification(-1000L);
	}

	protected void onInternalTimePolling(){
			super.onInternalTimePolling();
		if(
			(currentCalendar.get(Calendar.HOUR_OF_DAY) == 0) &&
			(currentCalendar.get(Calendar.MINUTE) == 0) &&
			(currentCalendar.get(Calendar.SECOND) == 0)
		){
			processOnTriggerEvent();
			stop();
		}
	}

}
