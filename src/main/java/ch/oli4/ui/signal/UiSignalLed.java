/*
 * Paints a round lamp whose fill blends between an off and an on color by the animated value
 * dataIst, which the boolean base keeps between 0 and 1, so switching fades and blinking pulses.
 * Each paint sizes the lamp from the current component size. A nested demo frame drives the lamp
 * from buttons and text fields.
 */
package ch.oli4.ui.signal;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This one is a "LED" like UiSignal component.
 */
public class UiSignalLed extends UiSignalBool {
	private Color onColor;
	private Color offColor;

	private UiPoint ledCenter;
	private int borderRadius;
	private int ledRadius;
	private int reflexRadius1;
	private int reflexRadius2;


	public UiSignalLed() {
		onColor = Color.green;
		// The default off color is taken from the panel background at construction and does not
		// follow later background changes.
		offColor = getBackground().darker();
		ledCenter = new UiPoint();
		setPreferredSize(new Dimension(27,27));
		setMaximumSize(new Dimension(27,27));
	}

	public void setOnColor(Color c) {
		onColor = c;
		this.repaint();
	}
	public void setOffColor(Color c) {
		offColor = c;
		this.repaint();
	}

	/**
	 * Linear blend per channel: with on green (0,255,0), off red (255,0,0) and dataIst 0.5, the
	 * result is (127,127,0). The mask keeps each channel within one byte before the three are
	 * packed into an RGB int.
	 */
	private Color dataToColor() {
		int red = 0xFF & (int)(onColor.getRed() * dataIst + offColor.getRed() * (1.0 - dataIst));
		int green = 0xFF & (int)(onColor.getGreen() * dataIst + offColor.getGreen() * (1.0 - dataIst));
		int blue = 0xFF & (int)(onColor.getBlue() * dataIst + offColor.getBlue() * (1.0 - dataIst));
		return new Color(red << 16 | green << 8 | blue);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		ledCenter.x = getWidth()/2;
		ledCenter.y = getHeight()/2;

		// Radii derive from half the smaller side. A 27x27 panel gives border 11 and lamp 9. At
		// 100x100 the border is 45 and the lamp's 38 is raised to 42, so the dark ring is never
		// wider than 3 px.
		if (ledCenter.x < ledCenter.y) {
			borderRadius = ledCenter.x*9/10;
		} else {
			borderRadius = ledCenter.y*9/10;
		}
		ledRadius = borderRadius*6/7;
		if (ledRadius < borderRadius - 3) {
			ledRadius = borderRadius - 3;
		}
		reflexRadius1 = borderRadius*6/10;
		reflexRadius2 = borderRadius*4/10;

		// Order matters: dark disc, lamp fill over it, black outlines, then two bright arcs from
		// 90 to 180 degrees as a reflection in the upper left.
		g.setColor(getBackground().darker());
		g.fillOval(ledCenter.x - borderRadius, ledCenter.y - borderRadius, borderRadius*2, borderRadius*2);
		g.setColor(dataToColor());
		g.fillOval(ledCenter.x - ledRadius, ledCenter.y - ledRadius, ledRadius*2, ledRadius*2);
		g.setColor(Color.black);
		g.drawOval(ledCenter.x - borderRadius, ledCenter.y - borderRadius, borderRadius*2, borderRadius*2);
		g.drawOval(ledCenter.x - ledRadius, ledCenter.y - ledRadius, ledRadius*2, ledRadius*2);
		g.setColor(getBackground().brighter());
		g.drawArc(ledCenter.x - reflexRadius1, ledCenter.y - reflexRadius1, reflexRadius1*2, reflexRadius1*2, 90, 90);
		g.drawArc(ledCenter.x - reflexRadius2, ledCenter.y - reflexRadius2, reflexRadius2*2, reflexRadius2*2, 90, 90);
	}

	private static class Test implements ActionListener {
		private UiSignalLed led;
		private JButton on;
		private JButton off;
		private JTextField blinkPeriod;
		private JTextField transitionTime;
		private JTextField onColor;
		private JTextField offColor;

		public Test() {
			JFrame f = new JFrame();
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			led = new UiSignalLed();
			led.setOffColor(Color.red);
			led.setData(false);
			p.add(led, BorderLayout.CENTER);

			JPanel sp = new JPanel();
			p.add(sp, BorderLayout.SOUTH);
			on = new JButton("on");
			sp.add(on);
			on.addActionListener(this);
			off = new JButton("off");
			sp.add(off);
			off.addActionListener(this);
			sp.add(new JLabel("blink-period"));
			blinkPeriod = new JTextField(5);
			sp.add(blinkPeriod);
			blinkPeriod.addActionListener(this);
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

			f.getContentPane().add(p);
			f.setSize(new Dimension(100,100));
			f.setVisible(true);
		}
		/**
		 * Blink period and transition time are read as decimal milliseconds and colors as hex RGB.
		 * Text that does not parse throws NumberFormatException out of the listener.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == on) {
				led.setData(true);
			} else if (e.getSource() == off) {
				led.setData(false);
			} else if (e.getSource() == blinkPeriod) {
				led.setBlinkPeriod(Integer.parseInt(blinkPeriod.getText()));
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
