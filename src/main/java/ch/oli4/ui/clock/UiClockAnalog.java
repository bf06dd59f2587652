package ch.oli4.ui.clock;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.JPanel;

/**
* This class is the base of all analog clocks: it holds the time shown, the
* colours and the hand directions.
*/

public class UiClockAnalog extends JPanel implements UiClockListener{
	protected Color    gehaeuseColor;
	protected Color    skalaColor;
	protected Color    hourZeigerColor;
	protected Color    minuteZeigerColor;
	protected Color    secondZeigerColor;

	protected boolean hourVisible = true;
	protected boolean minuteVisible = true;
	protected boolean secondVisible = true;

	// Die angezeigte Zeit
	protected int hour;
	protected int minute;
	protected int second;
	protected int month;
	protected int dayOfMonth;

	/**
	 * The model that runs the clock after start().
	 */
	protected UiClockModel clockModel;

	public void setGehaeuseColor(Color color){
		gehaeuseColor = color;

		repaint();
	}

	public void setSkalaColor(Color color){
		skalaColor = color;

		repaint();
	}

	public void setHourZeigerColor(Color color){
		hourZeigerColor = color;

		repaint();
	}

	public void setMinuteZeigerColor(Color color){
		minuteZeigerColor = color;

		repaint();
	}

	public void setSecondZeigerColor(Color color){
		secondZeigerColor = color;

		repaint();
	}

	/**
	 * Takes the time to show.
	 */
	protected void setTime(Calendar cal){
		// HOUR runs 0 to 11, so 12 o'clock gives 0 and the hand points straight up.
		hour = cal.get(Calendar.HOUR);
		minute = cal.get(Calendar.MINUTE);
		second = cal.get(Calendar.SECOND);
		// 1 .. 12, as the hours on the dial
		month = cal.get(Calendar.MONTH) + 1;
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Starts the clock in real time.
	 */
	public void start(){
		clockModel = new UiClockRealtimeModel(this);
		clockModel.addClockListener(this);
		// The time is taken before the model starts, so the dial is right before the first
		// onSecond.
		setTime(clockModel.getTime());
		clockModel.start();
	}

	public void onSecond(UiClockEvent uiClockEvent){
		// The time comes from the model, not from the event.
		setTime(clockModel.getTime());
		repaint();
	}

	public void onMinute(UiClockEvent uiClockEvent){
	}

	public void onHour(UiClockEvent uiClockEvent){
	}

	public void onTrigger(UiClockEvent uiClockEvent){
	}

	// Offsets from the centre of a hand of the given length at the given angle: clockwise from
	// 12 o'clock, y downward on the screen.
	private static int toX(double grad, int length){
		// Degrees to radians; sin gives x, so 0 degrees points up and 90 points right.
		return (int)Math.round(Math.sin(grad / 180 * Math.PI) * length);
	}

	private static int toY(double grad, int length){
		// Negated as screen y grows downward: 0 degrees at length 50 gives y -50, above the
		// centre.
		return (int)Math.round(-Math.cos(grad / 180 * Math.PI) * length);
	}

	protected int toHourX(int length){
		// 30 degrees per hour plus 0.5 per minute, so 3:30 gives 105 degrees.
		return toX(hour * 30 + minute * 0.5, length);
	}

	protected int toHourY(int length){
		return toY(hour * 30 + minute * 0.5, length);
	}

	protected int toMinuteX(int length){
		// 6 degrees per minute plus 0.1 per second, so 15 min 30 s gives 93 degrees.
		return toX(minute * 6 + second * 0.1, length);
	}

	protected int toMinuteY(int length){
		return toY(minute * 6 + second * 0.1, length);
	}

	protected int toSecondX(int length){
		// No fraction: the second hand jumps 6 degrees each second.
		return toX(second * 6, length);
	}

	protected int toSecondY(int length){
		return toY(second * 6, length);
	}

	protected int toMonthX(int length){
		// At 30 degrees a month, the months 1 to 12 land on the hour marks, and December lands at
		// 360, straight up.
		return toX(month * 30, length);
	}

	protected int toMonthY(int length){
		return toY(month * 30, length);
	}

	protected int toDayX(int length){
		// 6 degrees per day, as on the minute marks; day 31 gives 186 degrees.
		return toX(dayOfMonth * 6, length);
	}

	protected int toDayY(int length){
		return toY(dayOfMonth * 6, length);
	}
}
