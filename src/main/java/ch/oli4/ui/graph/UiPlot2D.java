package ch.oli4.ui.graph;

import java.awt.Color;

/**
 * UiPlot2D.java
 * 
 * This is the basic class for all two dimensional plots.
 * Only the y axis properties are defined here.
 * 
 */

@SuppressWarnings("serial")
public abstract class UiPlot2D extends UiPlot1D
{

  // Color of the labels on the y axis
  protected Color yLabelColor = getBackground().darker();

  // Color of the y axis
  protected Color yAxisColor = getBackground().darker();

  // describing if labels on the y axis should be visible
  protected boolean yLabelVisible = true;

  // describing if the y axis should be visible.
  protected boolean yAxisVisible = true;

  // minimum value of the y axis
  public double yScaleMin = 0;

  // maximum value of the y axis
  public double yScaleMax = 50;

  // Describing wether the y axis should be auto scaled to the current
  // visible models at the visible P range.
  public boolean yAutoScale = true;

  
  
  /**
   * setYLabelColor: Defines the used color to paint the y-axis labels.
   * 
   * @param c
   *          : Color
   */
  public void setYLabelColor(Color c) {
    yLabelColor = c;
    repaintPlot();
  }

  /**
   * getYLabelColor: Returns the current used y-axis label color
   */
  public Color getYLabelColor() {
    return yLabelColor;
  }

  /**
   * setYAxisColor: Defines the used color to paint the y axis.
   * 
   * @param c
   *          : Color
   */
  public void setYAxisColor(Color c) {
    yAxisColor = c;
    repaintPlot();
  }

  /**
   * getYAxisColor: Returns the current used y-axis color
   */
  public Color getYAxisColor() {
    return yAxisColor;
  }

  /**
   * setYLabelVisible: Show / dont show the labels of the y axis. Default is
   * true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setYLabelVisible(boolean b) {
    yLabelVisible = b;
    repaintPlot();
  }

  /**
   * getYLabelVisible: Tells wether the labels of the y axis are shown.
   */
  public boolean getYLabelVisible() {
    return yLabelVisible;
  }

  /**
   * setYAxisVisible: Show / dont show the y axis. Default is true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setYAxisVisible(boolean b) {
    yAxisVisible = b;
    repaintPlot();
  }

  /**
   * getYAxisVisible: Tells wether the y axis is shown.
   */
  public boolean getYAxisVisible() {
    return yAxisVisible;
  }

  /**
   * setYScale: Set the range of the values within the y axis. The default range
   * is 0-50. Disables auto scaling of the y axis.
   * 
   * @param min
   *          : double
   * @param max
   *          : double
   */
  public void setYScale(double min, double max) {
    // A manual scale turns off auto scaling, otherwise the next repaint would overwrite it.
    yAutoScale = false;

    yScaleMin = min;
    yScaleMax = max;

    // check if our scale is meanintfull
    if (yScaleMax <= yScaleMin) {
      // An empty or inverted range is widened to one unit, so scale spans never divide by zero or
      // a negative number.
      yScaleMax = yScaleMin + 1;
    }
    repaintPlot();
  }

  /**
   * setYAutoScale: Auto scale the y axis to the current visible models. In this
   * case all models are scanned and the min and max values at the current P
   * range will be set to the Y axis min max.
   */
  public void setYAutoScale(boolean b) {
    yAutoScale = b;
    repaintPlot();
  }

  /**
   * doYAutoScale Adjusts the Y axis to the data visible within the given P range.
   */
  protected void doYAutoScale() {

    if (yAutoScale == true) {
      double d = Double.MAX_VALUE;

      // get y min value from all models.
      for (int t = 0; t < getNumberOfModels(); t++) {
        // A model with no data in range returns Double.MAX_VALUE.
        d = Math.min(d, models.get(t).getDataMin(UiPlotModel.Y,
            pScaleMin, pScaleMax));
      }
      // If no models exist, yScaleMin stays Double.MAX_VALUE and yScaleMax becomes
      // -Double.MAX_VALUE.
      yScaleMin = d;

      d = -Double.MAX_VALUE;

      // get y max value from all models.
      for (int t = 0; t < getNumberOfModels(); t++) {
        d = Math.max(d, models.get(t).getDataMax(UiPlotModel.Y,
            pScaleMin, pScaleMax));
      }
      yScaleMax = d;
      // an empty range is widened to one unit, as setYScale does
      if (yScaleMax <= yScaleMin) {
        yScaleMax = yScaleMin + 1;
      }
    }
  }

  /**
   * If things have changed we want to repaint.
   */
  public void repaintPlot() {

    // first try to autoscale
    doPAutoScale();
    // P is scaled first because the X and Y auto scales read the pScaleMin..pScaleMax range.
    doXAutoScale();
    doYAutoScale();

    // then repaint
    repaint();
  }
}
