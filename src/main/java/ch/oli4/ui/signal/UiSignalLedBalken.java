/*
 * Paints a bar of equally sized rectangular LEDs, horizontal or vertical, that fills as the
 * animated value dataIst rises through the data range. LED i stands for the threshold dataMin + i
 * * range / count and is lit when that threshold lies below dataIst. A lit LED takes the
 * colored-range color for its threshold, or else the on color. The highest index ever lit is
 * remembered and, with peak detection on, kept lit until clearPeakDetection. A nested demo frame
 * sets value, timing, colors and count.
 */
package ch.oli4.ui.signal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This one is a "LED" bar like UiSignal component.
 */
public class UiSignalLedBalken extends UiSignalDouble {
	private int numberOfLeds;
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
	private int orientation;

	private Color onColor;
	private Color offColor;
	/**
	 * -1 means no peak recorded.
	 */
	private int peakLedIndex = -1;


	public UiSignalLedBalken() {
		onColor = Color.green;
		offColor = getBackground().darker();
		orientation = HORIZONTAL;
		numberOfLeds = 10;
		setPreferredSize(new Dimension(100, 20));
	}

	public void setNumberOfLeds(int n) {
		numberOfLeds = n;
		this.repaint();
	}
	public void setOrientation(int o) {
		orientation = o;
	}
	public int getOrientation() {
		return orientation;
	}

	public void setOnColor(Color c) {
		onColor = c;
		this.repaint();
	}
	public void setOffColor(Color c) {
		offColor = c;
		this.repaint();
	}
	private boolean peakDetectionEnable = false;

	private int border;
	private int ledWidth;
	private int ledHeight;
	private int ledAbstand;
	private Color actualLedColor;

	public void clearPeakDetection() {
		peakLedIndex = -1;
	}
	public void setPeakDetectionEnabled(boolean b) {
		peakDetectionEnable = b;
	}

	/**
	 * Requests a repaint of the whole area with no delay; the base timer's repaint calls land
	 * here.
	 */
	public void repaint() {
		this.repaint(0, 0, 0, getWidth(), getHeight());
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// With border 4 and gap 3, a horizontal 100 px bar of 10 LEDs gives width (100-8+3)/10-3 =
		// 6, so LED i starts at x = 4 + 9i. The count must be positive, since 0 makes the integer
		// division throw.
		border = 4;
		ledAbstand = 3;
		if (orientation == HORIZONTAL) {
			ledHeight = getHeight() - 2*border;
			ledWidth = (getWidth()-2*border+ledAbstand)/numberOfLeds - ledAbstand;
		} else {
			ledHeight = (getHeight()-2*border+ledAbstand)/numberOfLeds - ledAbstand;
			ledWidth = getWidth() - 2*border;
		}

		for (int i=0; i<numberOfLeds; i++) {
			// With range 0..100 and 10 LEDs the thresholds are 0, 10, ..., 90, and dataIst 35
			// lights LEDs 0 to 3 and raises the peak to 3.
			double ledData = (dataMax-dataMin)/ numberOfLeds*i + dataMin;

			if (ledData < dataIst || (peakDetectionEnable && i == peakLedIndex) )
			{
				actualLedColor = getColorAt(ledData);
				if (actualLedColor == null) {
					actualLedColor = onColor;
				}

				// The peak only grows, also while peak detection is off, so enabling it later
				// shows the highest LED lit so far.
				if (i > peakLedIndex) {
					peakLedIndex = i;
				}
			} else {
				actualLedColor = offColor;
			}

			if (orientation == HORIZONTAL) {
				g.setColor(actualLedColor);
				g.fillRect(border+i*(ledWidth+ledAbstand), border, ledWidth, ledHeight);
				g.setColor(Color.black);
				g.drawRect(border+i*(ledWidth+ledAbstand), border, ledWidth, ledHeight);
			} else {
				g.setColor(actualLedColor);
				// Vertical bars draw index 0 in the bottom row, so the bar fills upwards.
				g.fillRect(border, border+(numberOfLeds-1-i)*(ledHeight+ledAbstand), ledWidth, ledHeight);
				g.setColor(Color.black);
				g.drawRect(border, border+(numberOfLeds-1-i)*(ledHeight+ledAbstand), ledWidth, ledHeight);
			}
		}

	}

	private static class Test implements ActionListener {
		private UiSignalLedBalken led;
		private JTextField data;
		private JTextField transitionTime;
		private JTextField numberOfLeds;
		private JTextField onColor;
		private JTextField offColor;

		public Test() {
			JFrame f = new JFrame();
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			led = new UiSignalLedBalken();
			led.setOffColor(Color.red);
			led.setData(0.0);
			p.add(led, BorderLayout.CENTER);

			JPanel sp = new JPanel();
			p.add(sp, BorderLayout.SOUTH);
			sp.add(new JLabel("data"));
			data = new JTextField(5);
			sp.add(data);
			data.addActionListener(this);
			sp.add(new JLabel("transition-time"));
			transitionTime = new JTextField(5);
			sp.add(transitionTime);
			transitionTime.addActionListener(this);
			sp.add(new JLabel("on-color"));
			onColor = new JTextField(5);
			sp.add(onColor);
			onColor.addActionListener(this);
			sp.add(new JLabel("off-color"));
			offColor = new JTextField(5);
			sp.add(offColor);
			offColor.addActionListener(this);
			sp.add(new JLabel("number-of-leds"));
			numberOfLeds = new JTextField(5);
			sp.add(numberOfLeds);
			numberOfLeds.addActionListener(this);

			f.getContentPane().add(p);
			f.setSize(new Dimension(100,100));
			f.setVisible(true);
		}
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == data) {
				// The typed value is parsed as an integer and widened to the double setter; the
				// default range is 0..100.
				led.setData(Integer.parseInt(data.getText()));
			} else if (e.getSource() == numberOfLeds) {
				led.setNumberOfLeds(Integer.parseInt(numberOfLeds.getText()));
			} else if (e.getSource() == transitionTime) {
				led.setTransitionTime(Integer.parseInt(transitionTime.getText()));
			} else if (e.getSource() == onColor) {
				led.setOnColor(new Color(Integer.parseInt(onColor.getText(), 16)));
			} else if (e.getSource() == offColor) {
				led.setOffColor(new Color(Integer.parseInt(offColor.getText(), 16)));
			}
		}
	}
	public static void main(String[] arg) {
		new Test();
	}
}
