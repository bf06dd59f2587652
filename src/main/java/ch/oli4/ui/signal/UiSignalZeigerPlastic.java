/*
 * Draws a gauge as a filled ring sector whose coloured part grows from the start angle to the
 * angle of the current value, reusing the data range, angles and colours kept by UiSignalZeiger.
 * Each paint first derives the radii and the pivot from the current component size. It then layers
 * shapes in a fixed order: the full sector in the off colour, the value sector, the coloured
 * ranges, the scale edges, a background disc that hollows the sector into a ring, the scale arcs,
 * the name, and finally the needle with its hub. The main method opens a small demo frame.
 */
package ch.oli4.ui.signal;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class UiSignalZeigerPlastic extends UiSignalZeiger {
	/**
	 * Fills the part of the scale beyond the current value; the value sector and the range sectors
	 * are painted over it.
	 */
	protected Color offColor = Color.gray;

	/**
	 * The pivot and the radii are recomputed at the start of every paint, so they follow the
	 * component's current size.
	 */
	private UiPoint zeigerCenter = new UiPoint();
	private int outerRadius;
	private int innerRadius;
	private int centerRadius;

	public UiSignalZeigerPlastic() {
		super();

		setSkalaAngle(90);
		
		setPreferredSize(new Dimension(100, 50));
	}

	public void setOffColor(Color c) {
		offColor = c;
	}
	
	public Color getOffColor() {
		return offColor;
	}
	
	private void calculateRadius() {
		float radius1;
		float radius2;

		// Each dimension is divided by the scale's relative extent, giving the largest radius that
		// fits that way; the smaller of the two wins so the gauge fits both. Example: if radius1
		// is 45.7 and radius2 is 60, outerRadius becomes 45, then 35 after the margin, innerRadius
		// 24 and centerRadius 3, which is raised to 5.
		radius1 = getWidth() / getRelativeSkalaWidth();
		radius2 = getHeight() / getRelativeSkalaHeight();

		if (radius1 < radius2) {
			outerRadius = (int) radius1;
		} else {
			outerRadius = (int) radius2;
		}

		// Leaves a 10 pixel margin inside the fitted radius.
		outerRadius -= 10;
		innerRadius = outerRadius * 7 / 10;
		centerRadius = outerRadius / 10;

		// Keeps the needle hub visible on small gauges.
		if (centerRadius < 5) {
			centerRadius = 5;
		}
	}

	private void calculateZeigerCenter() {
		zeigerCenter.x  = getWidth() / 2;
		// The pivot sits one outer radius plus 8 pixels below the top, so the top of the circle
		// starts 8 pixels from the top edge.
		zeigerCenter.y = outerRadius + 8;
	}

	protected void paintComponent(Graphics g) {	        
		super.paintComponent(g);

	    // Radii must be set before the pivot, because the pivot's y is taken from outerRadius.
	    calculateRadius();
		calculateZeigerCenter();

		// Off-Kreissektor
		g.setColor(offColor);
		// Graphics arcs take a start angle and an extent in degrees, and a negative extent runs
		// clockwise; here the whole range from minAngle to maxAngle is swept.
		g.fillArc(zeigerCenter.x - outerRadius,
				  zeigerCenter.y - outerRadius,
				  outerRadius * 2,
				  outerRadius * 2,
				  (int)angleToMathAngle(minAngle),
				  minAngle - maxAngle);

		// Zeiger ein Farbe
		g.setColor(zeigerColor);
		// Overpaints the off sector from minAngle up to the angle of the current value dataIst.
		g.fillArc(zeigerCenter.x - outerRadius,
				  zeigerCenter.y - outerRadius,
				  outerRadius * 2,
				  outerRadius * 2,
				  (int)angleToMathAngle(minAngle),
				  (int)-(dataToWinkel(dataIst)-minAngle));


		// color-to-data
		int i;
		double start;
		double end;
		
		// Ranges are optional; all three arrays are read with the same index, so each must be at
		// least as long as the colour array.
		if (coloredRangeColor != null) {
			for (i=0;i<coloredRangeColor.length;i++) {
				// Each range is clipped to the span between dataMin and the current value, so a
				// band only fills what the value sector covers. Example: with dataMin -1.5 and
				// dataIst 1.27, the range 1.0 to 1.5 is drawn from 1.0 to 1.27, while a range
				// starting at 1.3 has its end below its start and is skipped.
				start = Math.max(coloredRangeDataMin[i], dataMin);
				end = Math.min(coloredRangeDataMax[i], dataIst);

				if (end > start) {
					g.setColor(coloredRangeColor[i]);
					g.fillArc(zeigerCenter.x - outerRadius,
							  zeigerCenter.y - outerRadius,
							  outerRadius * 2,
							  outerRadius * 2,
							  (int)angleToMathAngle(dataToWinkel(start)),
							  (int)(dataToWinkel(start) - dataToWinkel(end)));
				}
			}
		}
		
			
		// Skala
		if (skalaVisible) {
			g.setColor(skalaColor);

			// Radial edge lines at both ends of the scale; the part inside innerRadius is covered
			// by the disc painted next.
			g.drawLine(zeigerCenter.x,
					zeigerCenter.y,
					zeigerCenter.x + toX(minAngle, outerRadius),
					zeigerCenter.y + toY(minAngle, outerRadius));
			g.drawLine(zeigerCenter.x,
					   zeigerCenter.y,
					   zeigerCenter.x + toX(maxAngle, outerRadius),
					   zeigerCenter.y + toY(maxAngle, outerRadius));
		}

		// Filling the inner circle with the background turns every sector painted so far into a
		// ring. Anything drawn inside innerRadius before this disappears, and anything drawn after
		// it stays visible.
		g.setColor(getBackground());
		g.fillOval(zeigerCenter.x - innerRadius, zeigerCenter.y - innerRadius, innerRadius * 2, innerRadius * 2);

		if (skalaVisible) {
			g.setColor(skalaColor);
			// Outer and inner outlines of the ring, drawn after the disc so that the inner one is
			// not covered.
			g.drawArc(zeigerCenter.x - outerRadius,
					  zeigerCenter.y - outerRadius,
					  outerRadius * 2,
					  outerRadius * 2,
					  (int)angleToMathAngle(minAngle),
					  -(maxAngle - minAngle));
			g.drawArc(zeigerCenter.x - innerRadius,
					  zeigerCenter.y - innerRadius,
					  innerRadius * 2,
					  innerRadius * 2,
					  (int)angleToMathAngle(minAngle),
					  -(maxAngle - minAngle));
		}

		if (nameVisible) {
			g.setColor(nameColor);
			// The label is centred on the pivot's x using the width of the current font, and
			// placed at two thirds of the pivot's height.
			g.drawString(dataName,
					zeigerCenter.x - (getFontMetrics(getFont()).stringWidth(dataName) / 2),
					zeigerCenter.y * 2 / 3);
		}

		if (zeigerVisible) {
			// Zeiger
			g.setColor(zeigerColor);
			// The needle runs from the pivot out to the outer radius at the value's angle,
			// crossing the hollow centre, and the hub is filled last on top of it.
			g.drawLine(zeigerCenter.x, zeigerCenter.y, zeigerCenter.x + toX(dataToWinkel(dataIst), outerRadius), zeigerCenter.y + toY(dataToWinkel(dataIst), outerRadius));

			g.setColor(zeigerColor);
			g.fillOval(zeigerCenter.x - centerRadius, zeigerCenter.y - centerRadius, 2*centerRadius, 2*centerRadius);
		}
	}

	/**
	 * Demo with a range of -1.5 to 1.5, a value of 1.27, and red, green, red bands.
	 */
	public static void main(String arg[]) {
		JFrame f = new JFrame();
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		UiSignalZeigerPlastic z = new UiSignalZeigerPlastic();
		z.setDataRange(-1.5, 1.5);
		z.setData(1.27);
		z.setDataName("Leitung");
		z.setSkalaColor(Color.lightGray);
		z.setZeigerColor(Color.blue);

		Color colors[] = {Color.red, Color.green, Color.red};
		double colorMins[] = {-1.5, -1.0, 1.0};
		double colorMaxs[] = {-1.0, 1.0, 1.5};
		
		z.setColoredRanges(colors, colorMins, colorMaxs);
		
		p.add(z,BorderLayout.CENTER);
		f.getContentPane().add(p);
		f.setSize(new Dimension(100,100));
		f.setVisible(true);
	}

}
