package ch.oli4.ui.graph;

import ch.oli4.ui.UiPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * UiPlot1DLine.java 
 * 
 * This class plots a simple line graph. For each UiPlotModel a seperate line will be drawn.
 * 
 */
@SuppressWarnings("serial")
public class UiPlot1DLine extends UiPlot1D {

  // Boolean describing wether points should be rendered or not.
  protected boolean pointVisible = true;
  // Point describing the origin of the drawn graph's area.
  private UiPoint lineAreaOrigin = new UiPoint();
  // Point describing the size of the drawn graph's area in pixels.
  private UiPoint lineAreaSize = new UiPoint();
  // Point describing the origin of the actual drawn line in the graph.
  private UiPoint lineOrigin = new UiPoint();
  // Point describing the end of the actual drawn line in the graph.
  private UiPoint lineEnd = new UiPoint();
  // Axis on which the P axis will be paint.
  private int pLine;
  // Axis on which the x axis will be paint.
  private int xLine;

  /**
   * setPointVisible: Show / dont show the points of the plot. Default is true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setPointVisible(boolean b) {
    pointVisible = b;
  }

  /**
   * getPointVisible: Tells wether the point are painted.
   */
  public boolean getPointVisible() {
    return pointVisible;
  }

  /**
   * paintComponent: In this method the actual drawing is done.
   * 
   * This we call triggered by our parent component.
   * 
   * @param g
   *          : a Graphics object - painting commands go there.
   */
  protected void paintComponent(Graphics g) {
    // first we have to let our parent component draw its stuff.
    super.paintComponent(g);

    // size the graphs area caluclated from theis components total size
    lineAreaOrigin.x = (getWidth() * 2) / 20;
    // The plot area leaves a 10% margin on each side and uses the middle 80% of the component.
    lineAreaOrigin.y = (getHeight() * 2) / 20;
    lineAreaSize.x = (getWidth() * 16) / 20;
    // Recomputed on every paint, so the plot follows resizes.
    lineAreaSize.y = (getHeight() * 16) / 20;

    // draw a line where x = 0
    pLine = lineAreaOrigin.y + lineAreaSize.y
        + (int) (xScaleMin * lineAreaSize.y / (xScaleMax - xScaleMin));
    // pLine is the pixel row of x = 0. For example, with xScaleMin -10, xScaleMax 20 and an area
    // 160 pixels high starting at 20, it lies at 20+160-53 = 127. The division has no guard for
    // xScaleMax equal to xScaleMin.
    xLine = lineAreaOrigin.x;

    // draw the axis if necessary
    if (pAxisVisible == true) {
      g.setColor(pLabelColor);
      g.drawLine(0, pLine, getWidth(), pLine);
    }

    // draw the axis if necessary
    if (xAxisVisible == true) {
      g.setColor(xLabelColor);
      g.drawLine(xLine, 0, xLine, getHeight());
    }

    // step through all models
    for (int i = 0; i < getNumberOfModels(); i++) {

      // select the current model
      UiPlotModel m = models.get(i);

      // draw a line from each point to the next within the position range
      for (int t = 0; t < pScaleMax - pScaleMin + 1; t++) {
        // previous point = current point
        lineOrigin.x = lineEnd.x;
        // lineEnd still holds the last point from the previous pass or model, so it is carried
        // over as the start of the new segment.
        lineOrigin.y = lineEnd.y;

        // new point at current posistion
        lineEnd.x = xLine + t * lineAreaSize.x / (pScaleMax - pScaleMin);

        // the new point's y value
        lineEnd.y = pLine
            - (int) (m.getData(t + pScaleMin)[UiPlotModel.X]
                * lineAreaSize.y / (xScaleMax - xScaleMin));

        // the first point has no predecessor to connect to
        if (t == 0) {
          // Collapsing the first segment to a single point keeps the previous model's last point
          // from being joined to this model's first.
          lineOrigin.x = lineEnd.x;
          lineOrigin.y = lineEnd.y;
        }

        // paint line between our two points
        g.setColor(m.getDefaultDataColor());
        // Points are spaced evenly over pScaleMax-pScaleMin intervals, so the last point lands on
        // the right edge of the area.
        g.drawLine(lineOrigin.x, lineOrigin.y, lineEnd.x, lineEnd.y);

        // paint point if required
        if (pointVisible == true) {
          g.fillRect(lineEnd.x - 1, lineEnd.y - 1, 3, 3);
        }

        // mark current plotted data
        g.setColor(m.getDefaultDataColor());
        if (dataVisible == true) {
          g.drawString(Double.toString(m.getData(t + pScaleMin)[UiPlotModel.X]),
              lineEnd.x, lineEnd.y - 4);
        }

        // mark current plotted data
        if (dataLabelVisible == true
            && m.getDataLabel(t + pScaleMin) != null) {
          g.drawString(m.getDataLabel(t + pScaleMin), lineEnd.x,
              lineEnd.y + 14);
        }
      }

      // mark most-right data point.
      g.setColor(pLabelColor);
      // The P axis label is drawn once, from the first model only.
      if (pLabelVisible == true && i == 0) {
        g.drawString(m.getLabel(UiPlotModel.P), lineAreaOrigin.x
            + lineAreaSize.x - 15, pLine + 13);
      }

      g.setColor(xLabelColor);
      if (xLabelVisible == true) {
        // Each model's X label is shifted 13 pixels down per model index, so the labels stack
        // instead of overlapping.
        g.drawString(m.getLabel(UiPlotModel.X), lineAreaOrigin.x + 3,
            lineAreaOrigin.y - 3 + i * 13);
      }
    }
  }

  /**
   * main: This is for testing only. It displays three linePlot models
   * 
   * @param arg
   *          : String[]
   */
  public static void main(String[] arg) {
    // generate the frame
    JFrame f = new JFrame();

    // add a panel to it
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());

    // add line to panel
    UiPlot1DLine l = new UiPlot1DLine();

    // add three x defaultModel to line1dline
    UiPlotDefaultModel m1 = new UiPlotDefaultModel(l);
    UiPlotDefaultModel m2 = new UiPlotDefaultModel(l);
    UiPlotDefaultModel m3 = new UiPlotDefaultModel(l);
    l.addModel(m1);
    l.addModel(m2);
    l.addModel(m3);

    // fill first model with data
    m1.appendData(-3);
    m1.appendData(-1);
    m1.appendData(1);
    m1.setDataLabel("hi!", 2);
    m1.setDataColor(Color.orange, 2);
    m1.appendData(2);
    m1.appendData(2);
    m1.appendData(2);
    m1.appendData(3);
    m1.appendData(3);
    m1.appendData(4);
    m1.appendData(6);
    m1.appendData(9);

    // fill second model with data
    m2.appendData(10);
    m2.appendData(10);
    m2.appendData(9);
    m2.appendData(7);
    m2.appendData(8);
    m2.appendData(9);
    m2.appendData(10);
    m2.appendData(10);
    m2.appendData(3);
    m2.appendData(0);

    // fill third model with data
    m3.appendData(0);
    m3.appendData(0);
    m3.appendData(0);
    m3.appendData(2);
    m3.appendData(1);

    // drop some settings
    l.setPScale(0, 49);
    l.setXScale(-10, 20);
    l.setDataLabelVisible(true);
    l.setDataVisible(false);
    l.setPointVisible(true);

    // add some labels and colors to model
    m1.setLabel("time", UiPlotModel.P);
    m1.setLabel("load", UiPlotModel.X);

    m1.setDefaultDataColor(Color.blue);
    m2.setDefaultDataColor(Color.red);
    m3.setDefaultDataColor(Color.yellow);

    // add line
    p.add(l, BorderLayout.CENTER);

    // show!
    f.getContentPane().add(p);
    f.setSize(new Dimension(300, 200));
    f.setVisible(true);
  }
}
