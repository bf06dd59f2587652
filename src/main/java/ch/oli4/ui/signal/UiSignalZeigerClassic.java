/*
 * Paints a classic pointer gauge. Each paint sizes the circle to the panel and draws colored tick
 * lines from the pivot, then hides their inner part under a background disc. It then adds the hub,
 * the name label and the pointer at the animated value dataIst. The pivot sits at the horizontal
 * middle and outerRadius - 2 down, so the top of the outer circle lies 2 px above the panel edge
 * and the pivot may fall below the visible area.
 */
package ch.oli4.ui.signal;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This one is a "ZEIGER" like UiSignal component.
 */
public class UiSignalZeigerClassic extends UiSignalZeiger {
	private UiPoint zeigerCenter;
	private int outerRadius;
	private int minorTickRadius;
	private int majorTickRadius;
	private int zeigerRadius;
	private int centerRadius;

	public UiSignalZeigerClassic() {
		//init default UI-Parameters
		zeigerColor = Color.red;
		skalaColor = Color.black;
		majorTickSpacing = 10;
		minorTickSpacing = 5;
		paintTicks = true;
		
		//init geometry
		zeigerCenter = new UiPoint();
		setSkalaAngle(90);
		setPreferredSize(new Dimension(100,50));
	}

	private void calculateRadius() {
		// The radius is the largest that fits both sides. A 100x50 panel with a 90 degree sweep
		// gives 70.7 and 170.7, so outer 70, major 60, minor 57, pointer 52 and hub 5 (52/15 = 3,
		// raised to 5).
		float radius1 = getWidth() / getRelativeSkalaWidth();
		float radius2 = getHeight() / getRelativeSkalaHeight();

		if (radius1 < radius2) {
			outerRadius = (int)radius1;
		} else {
			outerRadius = (int)radius2;
		}
		majorTickRadius = outerRadius-10;
		minorTickRadius = majorTickRadius-3;
		zeigerRadius = minorTickRadius-5;
		centerRadius = zeigerRadius/15;
		if (centerRadius < 5) {
			centerRadius = 5;
		}
	}
	private void calculateZeigerCenter() {
		zeigerCenter.x = getWidth()/2;
		zeigerCenter.y = outerRadius-2;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		calculateRadius();
		calculateZeigerCenter();

		//Skala zeichnen
		if (paintTicks) {
			// Tick positions accumulate floating point steps; half a step of slack keeps the last
			// tick at dataMax. A spacing of 0 or less never ends.
			for (double i=dataMin; i<=dataMax+minorTickSpacing/2; i+=minorTickSpacing) {
				// Each tick takes the colored-range color of its own value, falling back to the
				// scale color.
				Color rangeColor = getColorAt(i);
				if (rangeColor!= null) {
					g.setColor(rangeColor);
				} else {
					g.setColor(skalaColor);
				}
				float w = dataToWinkel(i);
				g.drawLine(zeigerCenter.x,
				           zeigerCenter.y,
				           zeigerCenter.x + toX(w, minorTickRadius),
				           zeigerCenter.y + toY(w, minorTickRadius));
			}
			for (double i=dataMin; i<=dataMax+majorTickSpacing/2; i+=majorTickSpacing) {
				Color rangeColor = getColorAt(i);
				if (rangeColor!= null) {
					g.setColor(rangeColor);
				} else {
					g.setColor(skalaColor);
				}
				float w = dataToWinkel(i);
				g.drawLine(zeigerCenter.x,
				           zeigerCenter.y,
				           zeigerCenter.x + toX(w, majorTickRadius),
				           zeigerCenter.y + toY(w, majorTickRadius));
			}
			// A background disc of the pointer radius covers the lines, leaving only their outer
			// ends as tick marks. Major ticks reach 3 px farther out than minor ones.
			g.setColor(getBackground());
			g.fillOval(zeigerCenter.x - zeigerRadius,
						  zeigerCenter.y - zeigerRadius,
						  2*zeigerRadius,
						  2*zeigerRadius);
		}
		g.setColor(skalaColor);
		// Java arcs count counterclockwise from 3 o'clock, so start 270 - minAngle with a negative
		// extent traces the same sweep as the scale, e.g. 135 to 45 degrees for a 90 degree sweep.
		if (skalaVisible) g.drawArc(zeigerCenter.x - centerRadius,
					 zeigerCenter.y - centerRadius,
					 2*centerRadius,
					 2*centerRadius,
					 270-minAngle,
					 -skalaAngle);
		g.setColor(zeigerColor);
		g.fillOval(zeigerCenter.x - (centerRadius-2),
					  zeigerCenter.y - (centerRadius-2),
					  2*(centerRadius-2),
					  2*(centerRadius-2));
		if (nameVisible) {
			g.setColor(nameColor);
			// The name is centered horizontally at two thirds of the pivot height.
			g.drawString(dataName,
			             zeigerCenter.x - getFontMetrics(getFont()).stringWidth(dataName)/2,
			             zeigerCenter.y *2/3);
		}
		if (zeigerVisible) {
			g.setColor(zeigerColor);
			g.drawLine(zeigerCenter.x,
					     zeigerCenter.y,
					     zeigerCenter.x + toX(dataToWinkel(dataIst), zeigerRadius),
					     zeigerCenter.y + toY(dataToWinkel(dataIst), zeigerRadius));
		}
	}

	public static void main(String[] arg) {
		JFrame f = new JFrame();
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		UiSignalZeigerClassic z = new UiSignalZeigerClassic();
		// Range 0..1.5 with major spacing 0.5 gives major ticks at 0, 0.5, 1.0 and 1.5.
		z.setDataRange(0,1.5);
		z.setData(0.77);
		z.setMajorTickSpacing(0.5);
		z.setMinorTickSpacing(0.1);
		z.setPaintTicks(true);
		p.add(z, BorderLayout.CENTER);

		f.getContentPane().add(p);
		f.setSize(new Dimension(100,100));
		f.setVisible(true);
	}
}
