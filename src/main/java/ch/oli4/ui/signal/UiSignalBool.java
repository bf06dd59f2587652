/*
 * Maps a boolean onto the numeric signal as 1.0 or 0.0 over a 0..1 range, so a switch fades in
 * four steps. A true value can blink, with a second timer toggling the numeric target.
 */
package ch.oli4.ui.signal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * This base class implements access to boolean data.
 */
public abstract class UiSignalBool extends UiSignal {
	private boolean booleanData;

	private Timer blinkTimer;
	private boolean blinkToggle;
	private boolean blinkEnable;
	private int blinkPeriod;

	public UiSignalBool() {
		//init local data
		setDataRange(0.0,1.0);
		setBlinkPeriod(0);
	}

	public void setData(boolean b) {
		booleanData = b;
		if (b) {
			setData(1.0);
		} else {
			setData(0.0);
		}
	}
	public boolean getBoolData() {
		return booleanData;
	}

	/**
	 * A period of 0 stops blinking. Any other value stops the old timer and starts a fresh one
	 * with that delay in ms.
	 */
	public void setBlinkPeriod(int period) {
		if (blinkTimer != null) {
			blinkTimer.stop();
		}
		blinkPeriod = period;
		blinkToggle = true;
		if (blinkPeriod != 0) {
			blinkEnable = true;
			blinkTimer = new Timer(blinkPeriod, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					doBlink();
				}
			});
			blinkTimer.setRepeats(true);
			blinkTimer.setCoalesce(true);
			blinkTimer.start();
		} else {
			blinkEnable = false;
			if (blinkTimer != null) {
				blinkTimer.stop();
			}
		}
	}

	/**
	 * Calls the double overload, so booleanData stays true while the display alternates between
	 * 1.0 and 0.0; a false value is left alone.
	 */
	private void doBlink() {
		if (blinkEnable && booleanData) {
			if (blinkToggle) {
				setData(1.0);
				blinkToggle = false;
			} else {
				setData(0.0);
				blinkToggle = true;
			}
		}
	}
}
