/*
 * Paints a Swing analog clock face whose every dimension scales from one case radius taken from
 * the component's current size. paintComponent works in a fixed order: case and bevel, dial face,
 * minute and hour ticks carved out by overdrawn discs, decorative rings and labels, the optional
 * month and second sub-dials, then the hour, minute and day-of-month hands, each later layer
 * painting over earlier ones. Hand positions come from inherited toHourX/toDayY-style methods
 * whose results are added to or subtracted from a center point, plus the inherited dayOfMonth
 * value. The layout fields are scratch values rewritten on every paint; the color setters request
 * a repaint, while the visibility setters only store a flag.
 */
package ch.oli4.ui.clock;

import ch.oli4.ui.UiPoint;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
* This class implements the Universo clock with month and second dials
*/

public class UiClockUniverso extends UiClockAnalog{
	/**
	 * Dial face color; it is also used to erase tick interiors and punch the holes in the hand
	 * decorations, and its brighter shade fills the sub-dials and the decorative rings.
	 */
	protected Color    blattColor;
	protected Color    dayOfMonthZeigerColor;
	protected Color    monthZeigerColor;

	/**
	 * Read by paintComponent to decide whether the day-of-month hand and the month sub-dial are
	 * drawn; the constructor sets both to true.
	 */
	protected boolean dayOfMonthVisible;
	protected boolean monthVisible;

	// global
	private UiPoint    clockCenter = new UiPoint();
	/**
	 * The layout values below are recomputed on each paintComponent call from gehaeuseRadius, so
	 * they hold meaningful numbers only after a paint and need not be set anywhere else.
	 */
	private int        stundenZeigerRadius;
	private int        minutenZeigerRadius;
	private int        tagesZeigerRadius;
	private int        stundenDecoRadius;
	private int        minutenDecoRadius;
	private int        tagesDecoRadius;
	private int        stundenZentrumRadius;
	private int        tagesZentrumRadius;
	private int        skalaRadius;
	private int        skalaGroesse;
	private int        gehaeuseRadius;

	/**
	 * Month sub-dial center and radius, placed to the right of and below the clock center.
	 */
	private int        monatsZentrumX;
	private int        monatsZentrumY;
	private int        monatsRadius;

	/**
	 * Seconds sub-dial, the mirror image of the month sub-dial on the left side.
	 */
	private int        sekundenZentrumX;
	private int        sekundenZentrumY;
	private int        sekundenRadius;

	public UiClockUniverso(){
		// Preferred size only; the drawing adapts to whatever size the layout actually gives.
		setPreferredSize(new Dimension(90,90));

		// Declare visibility
		setDayOfMonthVisible(true);
		setMonthVisible(true);

		// Default-Farben
		setGehaeuseColor(new Color(0xCCCCEE));
		// Case and face share the same default color; the case still stands out through its
		// brighter and darker shades.
		setBlattColor(new Color(0xCCCCEE));
		setSkalaColor(new Color(0x222288));
		setMonthZeigerColor(new Color(0x333388));
		setDayOfMonthZeigerColor(new Color(0xEEEE55));
		setHourZeigerColor(new Color(0x333388));
		setMinuteZeigerColor(new Color(0x333388));
		setSecondZeigerColor(new Color(0x333388));
	}

	/**
	 * Stores the face color and requests a repaint so the change shows at once.
	 */
	public void setBlattColor(Color color){
		blattColor = color;

		repaint();
	}

	public void setDayOfMonthZeigerColor(Color color){
		dayOfMonthZeigerColor = color;

		repaint();
	}

	public void setMonthZeigerColor(Color color){
		monthZeigerColor = color;

		repaint();
	}

	/**
	 * Only stores the flag; the change appears at the next repaint, which this setter does not
	 * request.
	 */
	public void setDayOfMonthVisible(boolean show){
		this.dayOfMonthVisible = show;
	}

	public void setMonthVisible(boolean show){
		this.monthVisible = show;
	}

	protected void paintComponent(Graphics g){
		Graphics2D g2D = (Graphics2D)g;

		// Hintergrund malen
		super.paintComponent(g);

		// The center is recomputed from the current size on each paint, so resizing moves the
		// clock with no extra bookkeeping.
		clockCenter.x = getWidth()/2;
		clockCenter.y = getHeight()/2;

		// Berechnen des Gehaeuseradius
		if(getWidth() < getHeight()){
			// The case radius is 5/11 of the smaller side, leaving room for the 3-pixel rim; for
			// example, 200 by 180 gives 180*5/11 = 81 after integer division.
			gehaeuseRadius = (getWidth() * 5)/11;
		}
		else{
			gehaeuseRadius = (getHeight() * 5)/11;
		}

		// Stiftbreite
		g2D.setStroke(new BasicStroke(1));

		// Gehaeuse
		g2D.setColor(gehaeuseColor.brighter());
		// The outer rim disc is 3 pixels wider than the case radius on every side; the two darker
		// 90-degree arcs, starting at 10 and 190 degrees counterclockwise from three o'clock,
		// shade opposite quadrants of it.
		g2D.fillOval(clockCenter.x - gehaeuseRadius - 3,clockCenter.y - gehaeuseRadius - 3,gehaeuseRadius * 2 + 6,gehaeuseRadius * 2 + 6);
		g2D.setColor(gehaeuseColor.darker());
		g2D.fillArc(clockCenter.x - gehaeuseRadius - 3,clockCenter.y - gehaeuseRadius - 3,gehaeuseRadius * 2 + 6,gehaeuseRadius * 2 + 6,10,90);
		g2D.fillArc(clockCenter.x - gehaeuseRadius - 3,clockCenter.y - gehaeuseRadius - 3,gehaeuseRadius * 2 + 6,gehaeuseRadius * 2 + 6,190,90);

		// Die Umrandung des Blattes wird mit einer Kreisflaechen-Farbe gefüllt/
		g2D.setColor(blattColor);
		// The face disc covers everything inside the case radius, so only the 3-pixel ring of the
		// rim stays visible.
		g2D.fillOval(clockCenter.x - gehaeuseRadius,clockCenter.y - gehaeuseRadius,gehaeuseRadius *  2,gehaeuseRadius *  2);

		// Umrandungen ziehen.
		g2D.setColor(Color.black);
		g2D.drawOval(clockCenter.x - gehaeuseRadius - 3,clockCenter.y - gehaeuseRadius - 3,gehaeuseRadius * 2 + 6,gehaeuseRadius * 2 + 6);
		g2D.drawOval(clockCenter.x - gehaeuseRadius,clockCenter.y - gehaeuseRadius,gehaeuseRadius *  2,gehaeuseRadius *  2);

      // Minuten und Gradzahlen
		skalaRadius = gehaeuseRadius * 19/20;
		// With a case radius of 81, skalaRadius is 81*19/20 = 76 and skalaGroesse is 81/11 = 7.
		skalaGroesse = gehaeuseRadius / 11;

		// Minutenraster
		g2D.setColor(skalaColor);
		g2D.setStroke(new BasicStroke((float)gehaeuseRadius / 65));
		// Each of the 60 spokes runs from the scale circle to the center, with f = 0 at twelve
		// o'clock and f = 15 at nine o'clock; the face disc drawn next erases all but the outer
		// skalaGroesse/2 of every spoke, leaving short minute ticks.
		for(int f = 0;f < 60;f ++){
			g2D.drawLine(clockCenter.x - (int)(Math.sin((double)f / 30 * Math.PI) * skalaRadius),clockCenter.y - (int)(Math.cos((double)f / 30 * Math.PI) *  skalaRadius),clockCenter.x,clockCenter.y);
		}
		g2D.setColor(blattColor);
		g2D.fillOval(clockCenter.x - skalaRadius +skalaGroesse / 2,clockCenter.y - skalaRadius + skalaGroesse / 2,(skalaRadius -skalaGroesse / 2) * 2,(skalaRadius -skalaGroesse / 2) * 2);

		// Stundengradraster
		g2D.setColor(skalaColor.brighter());
		g2D.setStroke(new BasicStroke((float)gehaeuseRadius / 40));
		// Hour spokes are drawn after the minute disc so it cannot erase them; the next, smaller
		// disc leaves them a full skalaGroesse long and thicker than the minute ticks.
		for(int f = 0;f < 12;f ++){
			g2D.drawLine(clockCenter.x - (int)(Math.sin((double)f / 6 * Math.PI) *  skalaRadius),clockCenter.y - (int)(Math.cos((double)f / 6 * Math.PI) *  skalaRadius),clockCenter.x,clockCenter.y);
		}
		g2D.setColor(blattColor);
		g2D.fillOval(clockCenter.x - skalaRadius + skalaGroesse,clockCenter.y - skalaRadius + skalaGroesse,(skalaRadius - skalaGroesse) * 2,(skalaRadius - skalaGroesse) * 2);

		// Marken
		g2D.setColor(blattColor.brighter());
		g2D.setStroke(new BasicStroke((float)gehaeuseRadius / 45));
		// Three decorative rings at 35/50, 32/50 and 29/50 of the scale radius; with skalaRadius
		// 76 their radii are 53, 48 and 44.
		g2D.drawOval(clockCenter.x - (skalaRadius * 35)/50,clockCenter.y - (skalaRadius * 35)/50,(skalaRadius * 70)/50,(skalaRadius * 70)/50);
		g2D.drawOval(clockCenter.x - (skalaRadius * 32)/50,clockCenter.y - (skalaRadius * 32)/50,(skalaRadius * 64)/50,(skalaRadius * 64)/50);
		g2D.drawOval(clockCenter.x - (skalaRadius * 29)/50,clockCenter.y - (skalaRadius * 29)/50,(skalaRadius * 58)/50,(skalaRadius * 58)/50);

		// Beschriftung
		g2D.setFont(new Font("Times",Font.ITALIC,skalaRadius / 6));
		// Font sizes scale with the scale radius (76/6 = 12 points here), and the offsets place
		// one label above the center and one below it.
		g2D.drawString("tempo",clockCenter.x - skalaRadius/8,clockCenter.y - skalaRadius/3);
		g2D.setFont(new Font("Times",Font.ITALIC,skalaRadius / 9));
		g2D.drawString("1999",clockCenter.x - skalaRadius/6,clockCenter.y + (skalaRadius * 8)/9);

		// Herstellen der Monatsanzeige
		if(monthVisible){
			// The month sub-dial sits 2/5 of the case radius to the right of the center and 1/3
			// below it, with a radius of a third of the case; for R = 81 that gives offsets of 32
			// and 27 and a radius of 27.
			monatsZentrumX = clockCenter.x + (gehaeuseRadius * 2 / 5);
			monatsZentrumY = clockCenter.y + (gehaeuseRadius /3);
			monatsRadius = gehaeuseRadius /3;

			g2D.setColor(blattColor.brighter());
			g2D.setStroke(new BasicStroke(1.6f));
			g2D.fillOval(monatsZentrumX - monatsRadius,monatsZentrumY - monatsRadius,monatsRadius * 2,monatsRadius * 2);
			g2D.setColor(gehaeuseColor);
			g2D.drawOval(monatsZentrumX - monatsRadius,monatsZentrumY - monatsRadius,monatsRadius * 2,monatsRadius * 2);
			g2D.setColor(skalaColor);
			g2D.setStroke(new BasicStroke(1f));
			for(int f = 0;f < 12;f ++){
				// The 7/8 factor is applied after the int cast, and the disc drawn next at 6/8 of
				// the radius clears the inner part, so the twelve ticks span 6/8 to 7/8 of the
				// sub-dial radius.
				g2D.drawLine(monatsZentrumX - (int)(Math.sin((double)f / 6 * Math.PI) *  monatsRadius)*7/8,monatsZentrumY - (int)(Math.cos((double)f / 6 * Math.PI) *  monatsRadius)*7/8,monatsZentrumX,monatsZentrumY);
			}
			g2D.setColor(blattColor.brighter());
			g2D.fillOval(monatsZentrumX - (monatsRadius * 6) / 8,monatsZentrumY - (monatsRadius * 6) / 8,(monatsRadius * 12) / 8,(monatsRadius * 12) / 8);
			g2D.setColor(monthZeigerColor);
			g2D.fillOval(monatsZentrumX - monatsRadius/6,monatsZentrumY - monatsRadius/6,monatsRadius / 3,monatsRadius / 3);
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius / 40));
			// The hand runs from a tail point, which is the center minus the month offset for
			// radius/3, to the center plus the offset for 4/5 of the radius; the following dot of
			// diameter radius/4 marks that tail.
			g2D.draw(new Line2D.Double(monatsZentrumX - toMonthX(monatsRadius / 3),monatsZentrumY - toMonthY(monatsRadius / 3),monatsZentrumX + toMonthX((monatsRadius * 4)/5),monatsZentrumY + toMonthY((monatsRadius * 4)/5)));
			g2D.fillOval(monatsZentrumX - toMonthX(monatsRadius / 3) - monatsRadius/8,monatsZentrumY - toMonthY(monatsRadius / 3) - monatsRadius/8,monatsRadius / 4,monatsRadius / 4); //Schwanzpunkt
		}

		// Herstellen der Sekundenanzeige
		if(secondVisible){
			// Same construction as the month sub-dial, mirrored to the left and driven by
			// toSecondX/toSecondY with the second hand color.
			sekundenZentrumX = clockCenter.x - (gehaeuseRadius * 2 / 5);
			sekundenZentrumY = clockCenter.y + (gehaeuseRadius /3);
			sekundenRadius = gehaeuseRadius /3;

			g2D.setColor(blattColor.brighter());
			g2D.setStroke(new BasicStroke(1.6f));
			g2D.fillOval(sekundenZentrumX - sekundenRadius,sekundenZentrumY - sekundenRadius,sekundenRadius * 2,sekundenRadius * 2);
			g2D.setColor(gehaeuseColor);
			g2D.drawOval(sekundenZentrumX - sekundenRadius,sekundenZentrumY - sekundenRadius,sekundenRadius * 2,sekundenRadius * 2);
			g2D.setColor(skalaColor);
			g2D.setStroke(new BasicStroke(1));
			for(int f = 0;f < 12;f ++){
				g2D.drawLine(sekundenZentrumX - (int)(Math.sin((double)f / 6 * Math.PI) *  sekundenRadius)*7/8,sekundenZentrumY - (int)(Math.cos((double)f / 6 * Math.PI) *  sekundenRadius)*7/8,sekundenZentrumX,sekundenZentrumY);
			}
			g2D.setColor(blattColor.brighter());
			g2D.fillOval(sekundenZentrumX - (sekundenRadius * 6) / 8,sekundenZentrumY - (sekundenRadius * 6) / 8,(sekundenRadius * 12) / 8,(sekundenRadius * 12) / 8);
			g2D.setColor(secondZeigerColor);
			g2D.fillOval(sekundenZentrumX - sekundenRadius/6,sekundenZentrumY - sekundenRadius/6,sekundenRadius / 3,sekundenRadius / 3);
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius / 40));
			g2D.draw(new Line2D.Double(sekundenZentrumX - toSecondX(sekundenRadius / 3),sekundenZentrumY - toSecondY(sekundenRadius / 3),sekundenZentrumX + toSecondX((sekundenRadius * 4)/5),sekundenZentrumY + toSecondY((sekundenRadius * 4)/5)));
			g2D.fillOval(sekundenZentrumX - toSecondX(sekundenRadius / 3) - sekundenRadius/8,sekundenZentrumY - toSecondY(sekundenRadius / 3) - sekundenRadius/8,sekundenRadius / 4,sekundenRadius / 4); //Schwanzpunkt
		}

		// Zeichnen des Stundenzeigers
		if(hourVisible){
			// The hour hand length is 13/20 of the case radius, which is 52 for R = 81.
			stundenZeigerRadius = gehaeuseRadius * 13/20 ;

			g2D.setColor(hourZeigerColor);

			// Zeichnen des Zeigers
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /22));
			// Two strokes share the tail at a third of the length: a thick one reaching 30/50 of
			// the length (31 pixels here) and a thinner one reaching the tip.
			g2D.draw(new Line2D.Double(clockCenter.x-toHourX(stundenZeigerRadius / 3),clockCenter.y-toHourY(stundenZeigerRadius / 3),clockCenter.x+toHourX(stundenZeigerRadius * 30/50),clockCenter.y+toHourY(stundenZeigerRadius * 30/50)));
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /33));
			g2D.draw(new Line2D.Double(clockCenter.x-toHourX(stundenZeigerRadius / 3),clockCenter.y-toHourY(stundenZeigerRadius / 3),clockCenter.x+toHourX(stundenZeigerRadius),clockCenter.y+toHourY(stundenZeigerRadius)));

			// Zeichnen der Closes
			stundenDecoRadius = gehaeuseRadius /10 ;
			// The decoration is a hand-colored disc of radius R/10 at the 30/50 point, followed by
			// a face-colored disc of half that radius at 31/50, which gives a slightly off-center
			// ring.
			g2D.fillOval(clockCenter.x+toHourX(stundenZeigerRadius * 30/50) -stundenDecoRadius,clockCenter.y+toHourY(stundenZeigerRadius * 30/50) -stundenDecoRadius,stundenDecoRadius * 2,stundenDecoRadius * 2);
			g2D.setColor(blattColor);
			g2D.fillOval(clockCenter.x+toHourX(stundenZeigerRadius * 31/50) -stundenDecoRadius/2,clockCenter.y+toHourY(stundenZeigerRadius * 31/50) -stundenDecoRadius/2,stundenDecoRadius,stundenDecoRadius);
		}

		// Zeichnen des Minutenzeigers
		if(minuteVisible){
			// The minute hand is 18/20 of the case radius (72 for R = 81); its thick part ends at
			// 35/50 (50 pixels), and its ring, of radius R/12, is built at 35/50 and 36/50.
			minutenZeigerRadius = gehaeuseRadius * 18/20 ;

			g2D.setColor(minuteZeigerColor);

			// Zeichnen des Zeigers
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /22));
			g2D.draw(new Line2D.Double(clockCenter.x-toMinuteX(minutenZeigerRadius / 3),clockCenter.y-toMinuteY(minutenZeigerRadius / 3),clockCenter.x+toMinuteX(minutenZeigerRadius * 35/50),clockCenter.y+toMinuteY(minutenZeigerRadius * 35/50)));
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /33));
			g2D.draw(new Line2D.Double(clockCenter.x-toMinuteX(minutenZeigerRadius / 3),clockCenter.y-toMinuteY(minutenZeigerRadius / 3),clockCenter.x+toMinuteX(minutenZeigerRadius),clockCenter.y+toMinuteY(minutenZeigerRadius)));

			// Zeichnen der Closes
			minutenDecoRadius = gehaeuseRadius /12 ;
			g2D.fillOval(clockCenter.x+toMinuteX(minutenZeigerRadius * 35/50) -minutenDecoRadius,clockCenter.y+toMinuteY(minutenZeigerRadius * 35/50) -minutenDecoRadius,minutenDecoRadius * 2,minutenDecoRadius * 2);
			g2D.setColor(blattColor);
			g2D.fillOval(clockCenter.x+toMinuteX(minutenZeigerRadius * 36/50) -minutenDecoRadius/2,clockCenter.y+toMinuteY(minutenZeigerRadius * 36/50) -minutenDecoRadius/2,minutenDecoRadius,minutenDecoRadius);

			// Loch in der Mitte
			g2D.setColor(minuteZeigerColor);
			// The center cap is painted only inside the minute branch, after both the hour and
			// minute hands, so it covers their common axis; when minuteVisible is false, no cap is
			// drawn.
			stundenZentrumRadius = gehaeuseRadius/10 ;
			g2D.fillOval(clockCenter.x - stundenZentrumRadius ,clockCenter.y - stundenZentrumRadius,stundenZentrumRadius * 2,stundenZentrumRadius * 2);
		}

		// Zeichnen des Tageszeigers
		if(dayOfMonthVisible){
			// The day hand is drawn last, so it lies on top of every other hand; its length is
			// 16/20 of the case radius.
			tagesZeigerRadius = gehaeuseRadius * 16/20 ;

			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /50));
			g2D.setColor(dayOfMonthZeigerColor);

			// Zeichnen des Zeigers
			g2D.draw(new Line2D.Double(clockCenter.x-toDayX(tagesZeigerRadius / 3),clockCenter.y-toDayY(tagesZeigerRadius / 3),clockCenter.x+toDayX(tagesZeigerRadius),clockCenter.y+toDayY(tagesZeigerRadius)));

			// Zeichnen der Achse
			tagesZentrumRadius = gehaeuseRadius /20 ;
			g2D.fillOval(clockCenter.x -tagesZentrumRadius,clockCenter.y -tagesZentrumRadius,tagesZentrumRadius * 2,tagesZentrumRadius * 2);

			// Zeichnen des Gegengewichtes
			tagesDecoRadius = gehaeuseRadius /15 ;
			// Counterweight disc of radius R/15 at the tail, which is the center minus the day
			// offset for a third of the length.
			g2D.fillOval(clockCenter.x-toDayX(tagesZeigerRadius / 3)  -tagesDecoRadius,clockCenter.y-toDayY(tagesZeigerRadius / 3)  -tagesDecoRadius,tagesDecoRadius * 2,tagesDecoRadius * 2);

			// Zeichen ein Aufhaenger fuer den Tageszeiger
			g2D.setStroke(new BasicStroke((float)gehaeuseRadius /30));
			// Half-circle hook centered just beyond the tip; its start angle turns 6 degrees per
			// day, so dayOfMonth 15 gives a start of 90 and the arc sweeps from twelve through
			// nine to six o'clock of its small circle.
			g2D.drawArc(clockCenter.x+toDayX(tagesZeigerRadius + tagesDecoRadius)-tagesDecoRadius,clockCenter.y+toDayY(tagesZeigerRadius + tagesDecoRadius)-tagesDecoRadius,tagesDecoRadius * 2,tagesDecoRadius * 2,180 - dayOfMonth * 6,180);
		}
	}

	// Main Programm

	public static void main(String[] args){
		// Demo window: a 200 by 200 frame with the clock filling the center of a border layout, so
		// the dial rescales to the frame's content area.
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// create Universo clock
		final UiClockUniverso clock = new UiClockUniverso();
		// start() comes from the superclass and is called before the frame becomes visible.
		clock.start();

		// Anzeige des Bildschirms
		panel.add(clock,BorderLayout.CENTER);
		frame.getContentPane().add(panel);

		frame.setSize(new Dimension(200,200));
		frame.setVisible(true);
	}
}
