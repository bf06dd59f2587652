package ch.oli4.ui.graph;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * UiPlot1DCake.java
 * 
 * This is a simple piecake plot.
 * It can be used as a progress monitor, or to show some ratios.
 * 
 */

@SuppressWarnings("serial")
public class UiPlot1DCake extends UiPlot1D
{
  //boolean describing wether percentage should be visible
  protected boolean prozentVisible = true;

  //position of the cake's center in component-coordinates
  private UiPoint cakeCenter = new UiPoint();  
  //radius of the cake
  private int cakeRadius;  
  
  
  /**
   * setProzentVisible: Show / dont show the model values as percentage. Default is true.
   * 
   * @param b: [true|false]
   */
  public void setProzentVisible(boolean b)
  {
    // Changing the flag triggers a repaint so the change shows at once.
    prozentVisible = b;
    repaintPlot();
  }
  
  
  /**
   * getProzentVisible: Tells wether percentage is shown.
   */
  public boolean getProzentVisible()
  {
    return prozentVisible;
  }

  
  
  /**
   * polarToX: Converts polar coordinates to the cartesian x coordinate.
   *   
   * @param r : radius in drawing coordinates
   * @param phi angle in degrees
   * @return int
   */ 
  private int polarToX(int r, double phi)
  {
    return (int) (Math.cos(phi * Math.PI / 180.0) * r);
  }

  
  
  /**
   * polarToY: Converts polar coordinates to the cartesian y coordinate.
   *   The result is negated as y is increasing to the bottom.
   * 
   * @param r : radius in drawing coordinates
   * @param phi : angle in degrees
   * @return int
   */
  private int polarToY(int r, double phi)
  {
    return (int) (-Math.sin(phi * Math.PI / 180.0) * r);
  }



  /**
   * paintComponent: Paints the cake.
   * 
   * First we have to calculate the angle of each of the scaled model values.
   * Then we can paint the values as piepieces. Modelvalues and percentages are
   * painted with help of drawString.
   * 
   * this we call triggered by our parent component.
   *
   * @param  g : a Graphics object - painting commands go there.
   */
  protected void paintComponent(Graphics g)
  {
    //first we have to let our parent component draw his stuff.
    super.paintComponent(g);

    //get the model. atm we support only one.
    UiPlotModel m = getModel(0);
    
    //calculate angles for plot - remember that we are working consequently in
    // drawing coordinates in javax. The center is located half way in x and y axes
    //and y is increasing to the bottom.

    //array holding each angle's positions
    //
    //  +
    //  |_____ element [0]
    //  |____ element [1]
    //  |___ element [2]
    //  |__ element [3]
    //  |_ element [4]
    //  |_ element [5]
    //  |_ element [6]
    //  --------------=---------+ 360
    //  |
    //  |      
    //
    double angle[] = new double[pScaleMax-pScaleMin +1];

    //sum up the angles
    for (int t=0; t<angle.length; t++)
    {
      //calculate current angle
      angle[t] = 360*Math.abs(m.getData(t+pScaleMin)[UiPlotModel.X])/xScaleMax;
    
      //add value to last angle!
      if (t>0) angle[t] += angle[t-1];
    }

    //calc our plotcenter
    cakeCenter.x = this.getWidth()/2;
    // The center is recomputed on every paint, so resizing the component moves the cake without
    // any listener.
    cakeCenter.y = this.getHeight()/2;

    //we draw the piegraph in a 8/10 circle of the visible area
    if (this.getWidth() < this.getHeight())
      cakeRadius = this.getWidth()*4/10;
    else
      cakeRadius = this.getHeight()*4/10;


    // Slices are filled from the largest cumulative angle down, each arc starting at 0 degrees, so
    // every smaller arc paints over the larger one and leaves only its own wedge visible.
    // Reversing this loop would cover all slices with the last color.
    for (int t=angle.length-1; t>=0; t--)
    {
      //draw a filled arc with modelcolor.
      g.setColor(m.getDataColor(t+pScaleMin));
      // The arc spans 0 to the cumulative angle counter-clockwise. With values 3,2,1 and xScaleMax
      // 6 the cumulative angles are 180, 300 and 360 degrees.
      g.fillArc(cakeCenter.x-cakeRadius,
                cakeCenter.y-cakeRadius,
                cakeRadius*2,
                cakeRadius*2,
                0, (int)angle[t]);

      //stroke the arc.
      g.setColor(pLabelColor);
      // The radial line marks the end edge of slice t, at its cumulative angle.
      g.drawLine(cakeCenter.x, cakeCenter.y,
                 cakeCenter.x + polarToX(cakeRadius, angle[t]),
                 cakeCenter.y + polarToY(cakeRadius, angle[t]));
    }
    
    //now we will stroke the 360 degree line
    g.setColor(pLabelColor);
    // The start edge of the first slice at 0 degrees is not drawn by the loop above.
    g.drawLine(cakeCenter.x, cakeCenter.y,
               cakeCenter.x + polarToX(cakeRadius, 0),
               cakeCenter.y + polarToY(cakeRadius, 0));

    //and the circle around the cake
    g.setColor(pLabelColor);
    g.drawOval(cakeCenter.x - cakeRadius,
               cakeCenter.y - cakeRadius,
               cakeRadius*2,
               cakeRadius*2);
   
    
    for (int t=0; t<= pScaleMax-pScaleMin; t++)
    {
      // Labels sit at the middle of each slice: halfway between the previous and the current
      // cumulative angle, or half the first angle for slice 0.
      double labelAngle;
      //calculate position for labels
      if (t>0)
        labelAngle = (angle[t] + angle[t-1])/2;
      else
        labelAngle = angle[t]/2;
    
      //mark current plotted data
      if (dataVisible == true)
      {
        g.setColor(pAxisColor);
        // Values are drawn just outside the circle at 10/9 of the radius. The -13 and +3 offsets
        // roughly center the text on that point.
        g.drawString(Double.toString(m.getData(t+pScaleMin)[UiPlotModel.X]),
                     cakeCenter.x + polarToX(cakeRadius*10/9, labelAngle) - 13,
                     cakeCenter.y + polarToY(cakeRadius*10/9, labelAngle) + 3);
      }
    
      // Percentages are drawn inside the slice at 12/18 of the radius.
      if (prozentVisible == true)
      {
        g.setColor(pAxisColor);
        // The share is truncated to one decimal: a value of 1 out of 6 gives 166 per mille and
        // prints as 16.6%. The sign of the value is kept here, unlike in the angle computation.
        g.drawString(Double.toString(((int)(1000*m.getData(t+pScaleMin)[UiPlotModel.X]/xScaleMax))/10.0) + "%",
                     cakeCenter.x + polarToX(12*cakeRadius/18, labelAngle) - 13,
                     cakeCenter.y + polarToY(12*cakeRadius/18, labelAngle) + 3);
      }
      
  
      //mark current plotted data with its label
      if (dataLabelVisible == true && m.getDataLabel(t+pScaleMin) != null)
      {
        g.setColor(dataLabelColor);
        // Data labels sit at 9/8 of the radius and can overlap the value text, which is drawn at
        // 10/9.
        g.drawString(m.getDataLabel(t+pScaleMin), 
                     cakeCenter.x + polarToX(9*cakeRadius/8, labelAngle) - 12,
                     cakeCenter.y + polarToY(9*cakeRadius/8, labelAngle) + 3);
      }
    }

    //mark the plot with its label
    if (xLabelVisible == true)
      g.drawString(m.getLabel(UiPlotModel.X), cakeCenter.x/10 + 3, cakeCenter.y/10 + 13);
  }


  /**
   * main: This is for testing only. It displays a cake plot.
   *
   * @param arg : String[]
   */
  public static void main(String[] arg)
  {
    //generate the frame
    JFrame f = new JFrame();

    //add a panel to it
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());

    //add cake to panel
    UiPlot1DCake c = new UiPlot1DCake();

    //add a x defaultModel to line1dcake
    UiPlotDefaultModel m1 = new UiPlotDefaultModel(c);
    c.addModel(m1);

    //fill model with data
    m1.appendData(3);
    m1.appendData(2);
    m1.appendData(1);
    m1.appendData(0.2);
    m1.appendData(0.2);
    m1.appendData(1);
    m1.appendData(2);

    m1.setDataLabel("hi!", 2);
    m1.setDataColor(Color.orange, 2);

    //drop some settings
    c.setPScale(0, 6);
    // xScaleMax is set to the total of the visible values, so the cumulative angle reaches exactly
    // 360 degrees and the percentages add up to 100.
    c.setXScale(0, m1.getDataSumm(UiPlotModel.X, 0, 6));
    c.setDataLabelVisible(true);
    c.setDataVisible(false);
    c.setPLabelVisible(true);
    c.setXLabelVisible(true);
    c.setProzentVisible(true);
    c.setPLabelColor(Color.black);

    //add some labels and colors to model
    m1.setLabel("time", UiPlotModel.P);
    m1.setLabel("load", UiPlotModel.X);
    m1.setDefaultDataColor(Color.blue);
    
    //add cake
    p.add(c, BorderLayout.CENTER);

    //show!
    f.getContentPane().add(p);
    f.setSize(new Dimension(300, 200));
    f.setVisible(true);
  }

}
