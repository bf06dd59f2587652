package ch.oli4.ui.clock;

/**
* Diese Klasse implementiert das aktive Model fuer eine laufende Uhr: die Zeit
* laeuft mit der Systemzeit, verstaerkt um timeAmplification und verschoben um
* timeOffset.
*/

public class UiClockActiveModel extends UiClockPassiveModel{

	/**
	 * Fixed shift of the clock time in milliseconds.
	 */
	protected long timeOffset;
	/**
	 * Milliseconds of clock time per real second; the sign gives the direction.
	 */
	protected long timeAmplification;

	// Reference: real time and clock time (without offset) when the clock was last set or started.
	// No initialisers, as the passive constructor already sets them through setTime.
	private long referenceRealTime;
	private long referenceClockTime;

	public UiClockActiveModel(Object objectViewControl){
		super(objectViewControl);
	}

	public void setTimeOffset(long offset){
		// The shown time moves at once, so a start() after this keeps the offset.
		currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() + offset - timeOffset);
		timeOffset = offset;
	}

	public void setTimeAmplification(long amplification){
		// Counts on from the current time with the new amplification; a running clock first
		// catches up with the time passed since its last poll.
		if (running)
			onInternalTimePolling();
		// The catch-up above still uses the old amplification, since timeAmplification changes
		// only after it; counting then restarts from now.
		onExternalTimeSetting();
		timeAmplification = amplification;
	}

	public void start(){
		// The reference is reset so that the time while stopped is not counted.
		onExternalTimeSetting();
		super.start();
	}

	/**
	 * The time set from outside counts from now on.
	 */
	protected void onExternalTimeSetting(){
		referenceRealTime = System.currentTimeMillis();
		// Stored without the offset, so setTimeOffset can change the offset without touching the
		// reference.
		referenceClockTime = currentCalendar.getTimeInMillis() - timeOffset;
	}

	/**
	 * Moves the time on by the real time passed since the reference.
	 */
	protected void onInternalTimePolling(){
		long passed = System.currentTimeMillis() - referenceRealTime;
		// The product comes before the division by 1000, so parts of a second are kept. For
		// example, 2000 ms passed at 60000 gives 120000 ms, two minutes.
		currentCalendar.setTimeInMillis(referenceClockTime + timeOffset + passed * timeAmplification / 1000);
	}
}
