/*
 * Holds a numeric signal and animates the shown value towards each new target with a Swing timer.
 * setData stores the target in dataSoll and starts the timer. Each tick calls sampleData, which
 * moves dataIst one quarter of the data range closer and reports arrival, after which the timer
 * stops. Subclasses paint from dataIst, so a jump across the whole range takes four ticks, about
 * the set transition time.
 */
package ch.oli4.ui.signal;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This base class holds a signal value and animates transitions towards a new value.
 */
public abstract class UiSignal extends JPanel {
	private Timer transitionTimer;
	private int transitionSampleTime;
	private static final int transitionSampleSteps = 4;

	protected double dataMin;
	protected double dataMax;
	protected double dataIst;
	protected double dataSoll;
	private double dataVariation;
	protected String dataName;

	public UiSignal() {
		//init UI params
		setMinimumSize(new Dimension(10,10));

		//init transition timer and local data
		setTransitionTime(100);
		dataMin = 0.0;
		dataMax = 100.0;
		dataIst = 0.0;
		updateDataVariation();
		dataName = "";
	}

	/**
	 * The time is split into four ticks, so 100 ms gives a 25 ms delay. Below 4 ms the delay is 0,
	 * and setData then jumps instead of animating.
	 */
	public void setTransitionTime(int t) {
		transitionSampleTime = t/transitionSampleSteps;
		Timer oldTimer = transitionTimer;
		transitionTimer = new Timer(transitionSampleTime, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (sampleData()) {
					transitionTimer.stop();
				}
				repaint();
			}
		});
		transitionTimer.setRepeats(true);
		transitionTimer.setCoalesce(true);
		// A running fade goes on with the new time.
		if (oldTimer != null && oldTimer.isRunning()) {
			oldTimer.stop();
			transitionTimer.start();
		}
	}

	public void setData(double d) {
		dataSoll = d;
		if (transitionSampleTime != 0) {
			transitionTimer.start();
		} else {
			dataIst = dataSoll;
			repaint();
		}
	}

	public double getData() {
		return dataSoll;
	}

	public void setDataRange(double dMin, double dMax) {
		dataMin = dMin;
		dataMax = dMax;
		updateDataVariation();
	}

	private void updateDataVariation() {
		dataVariation = (dataMax - dataMin) / transitionSampleSteps;
	}

	/**
	 * Moves dataIst one step toward dataSoll and returns true once it equals the target. With
	 * range 0..100 (step 25), going from 0 to 60 gives 25, then 50, then 60 with true.
	 */
	private boolean sampleData() {
		if (dataIst < dataSoll ) {
			if (dataIst + dataVariation < dataSoll) {
				dataIst += dataVariation;
				return false;
			} else {
				dataIst = dataSoll;
				return true;
			}
		} else {
			if (dataIst - dataVariation > dataSoll) {
				dataIst -= dataVariation;
				return false;
			} else {
				dataIst = dataSoll;
				return true;
			}
		}
	}
	public void setDataName(String n) {
		dataName = n;
	}
	public String getDataName() {
		return dataName;
	}
}
