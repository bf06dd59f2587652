/*
 * Active clock model set to zero time offset and a time amplification of 1000.
 */
package ch.oli4.ui.clock;

public class UiClockRealtimeModel extends UiClockActiveModel{
	public UiClockRealtimeModel(Object objectViewControl){
		super(objectViewControl);
		setTimeOffset(0L);
		setTimeAmplification(1000L);
	}
}
