package ch.oli4.ui.graph;

import java.awt.Color;
import java.util.Vector;

/**
 * UiPlot1D.java
 * 
 * This is the basic class for all one dimensional plots.
 * The models, the P (index) and the x axis properties are defined here.
 * 
 */
@SuppressWarnings("serial")
public abstract class UiPlot1D extends UiPlot {

  // The models shown by this plot
  protected Vector<UiPlotModel> models = new Vector<UiPlotModel>();

  // Color of the labels on the P axis
  protected Color pLabelColor = getBackground().darker();

  // Color of the P axis
  protected Color pAxisColor = getBackground().darker();

  // Color of the labels on the x axis
  protected Color xLabelColor = getBackground().darker();

  // Color of the labels of the data points
  protected Color dataLabelColor = getBackground().darker();

  // describing if labels on the P axis should be visible
  protected boolean pLabelVisible = true;

  // describing if the P axis should be visible.
  protected boolean pAxisVisible = true;

  // describing if labels on the x axis should be visible
  protected boolean xLabelVisible = true;

  // describing if the x axis should be visible.
  protected boolean xAxisVisible = true;

  // describing if the data values should be visible
  protected boolean dataVisible = true;

  // describing if the labels of the data points should be visible
  protected boolean dataLabelVisible = true;

  // minimum value of the P axis
  public int pScaleMin = 0;

  // maximum value of the P axis
  public int pScaleMax = 50;

  // Describing wether the P axis should be auto scaled to the models.
  public boolean pAutoScale = true;

  // minimum value of the x axis
  public double xScaleMin = 0;

  // maximum value of the x axis
  public double xScaleMax = 50;

  // Describing wether the x axis should be auto scaled to the current
  // visible models at the visible P range.
  public boolean xAutoScale = true;

  /**
   * addModel: Adds a model to be shown; the plot listens to its changes.
   * 
   * @param m
   *          : UiPlotModel
   */
  public void addModel(UiPlotModel m) {
    models.add(m);
    // Registered as listener, so later data changes in the model repaint this plot too.
    m.addPlotListener(this);
    // repaintPlot, not repaint, so the auto scales take in the new model.
    repaintPlot();
  }

  /**
   * getModel: Returns the model at the given index.
   */
  public UiPlotModel getModel(int i) {
    // Vector.get throws ArrayIndexOutOfBoundsException outside 0 to getNumberOfModels() - 1.
    return models.get(i);
  }

  /**
   * getNumberOfModels: Returns the number of models shown.
   */
  public int getNumberOfModels() {
    return models.size();
  }

  /**
   * setPLabelColor: Defines the used color to paint the P-axis labels.
   * 
   * @param c
   *          : Color
   */
  public void setPLabelColor(Color c) {
    pLabelColor = c;
    // Each setter goes through repaintPlot, so auto scaling runs again with it.
    repaintPlot();
  }

  /**
   * setPLabelVisible: Show / dont show the labels of the P axis. Default is
   * true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setPLabelVisible(boolean b) {
    pLabelVisible = b;
    repaintPlot();
  }

  /**
   * setXLabelVisible: Show / dont show the labels of the x axis. Default is
   * true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setXLabelVisible(boolean b) {
    xLabelVisible = b;
    repaintPlot();
  }

  /**
   * setDataVisible: Show / dont show the data values. Default is true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setDataVisible(boolean b) {
    dataVisible = b;
    repaintPlot();
  }

  /**
   * setDataLabelVisible: Show / dont show the labels of the data points.
   * Default is true.
   * 
   * @param b
   *          : [true|false]
   */
  public void setDataLabelVisible(boolean b) {
    dataLabelVisible = b;
    repaintPlot();
  }

  /**
   * setPScale: Set the range of the P axis. The default range is 0-50.
   * Disables auto scaling of the P axis.
   * 
   * @param min
   *          : int
   * @param max
   *          : int
   */
  public void setPScale(int min, int max) {
    // A manual scale turns off auto scaling, otherwise the next repaint would overwrite it.
    pAutoScale = false;

    // Taken as given even if min is above max; only the max is moved below.
    pScaleMin = min;
    pScaleMax = max;

    // check if our scale is meanintfull
    if (pScaleMax <= pScaleMin) {
      // For example, setPScale(10, 10) gives the range 10 to 11.
      pScaleMax = pScaleMin + 1;
    }
    repaintPlot();
  }

  /**
   * setXScale: Set the range of the values within the x axis. The default range
   * is 0-50. Disables auto scaling of the x axis.
   * 
   * @param min
   *          : double
   * @param max
   *          : double
   */
  public void setXScale(double min, double max) {
    // A manual scale turns off auto scaling, otherwise the next repaint would overwrite it.
    xAutoScale = false;

    xScaleMin = min;
    xScaleMax = max;

    // check if our scale is meanintfull
    if (xScaleMax <= xScaleMin) {
      // For example, setXScale(2.5, 1) gives the range 2.5 to 3.5.
      xScaleMax = xScaleMin + 1;
    }
    repaintPlot();
  }

  /**
   * doPAutoScale Adjusts the P axis to the data held by all models.
   */
  protected void doPAutoScale() {

    // Does nothing once setPScale has turned auto scaling off.
    if (pAutoScale == true) {
      // A start value that the P of any model replaces.
      int p = Integer.MAX_VALUE;

      // get lowest P from all models.
      for (int t = 0; t < getNumberOfModels(); t++) {
        // The cast to int cuts off any fraction.
        p = Math.min(p, (int) models.get(t).getPMin());
      }
      pScaleMin = p;

      p = Integer.MIN_VALUE;

      // get highest P from all models; getPMax is the number of samples, one past the last one.
      for (int t = 0; t < getNumberOfModels(); t++) {
        p = Math.max(p, (int) models.get(t).getPMax() - 1);
      }
      // For example, two models from P 0 with 40 and 100 samples give 0 to 99.
      pScaleMax = p;

      // the plots divide by the P range, so it spans at least one step
      if (pScaleMax <= pScaleMin) {
        // A single sample gives 0 to 0, widened to 0 to 1.
        pScaleMax = pScaleMin + 1;
      }
    }
  }

  /**
   * doXAutoScale Adjusts the x axis to the data visible within the given P range.
   */
  protected void doXAutoScale() {

    if (xAutoScale == true) {
      double d = Double.MAX_VALUE;

      // get x min value from all models.
      for (int t = 0; t < getNumberOfModels(); t++) {
        // Only data within pScaleMin to pScaleMax counts, so the x range follows the visible P
        // range.
        d = Math.min(d, models.get(t).getDataMin(UiPlotModel.X, pScaleMin, pScaleMax));
      }
      xScaleMin = d;

      // -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
      d = -Double.MAX_VALUE;

      // get x max value from all models.
      for (int t = 0; t < getNumberOfModels(); t++) {
        d = Math.max(d, models.get(t).getDataMax(UiPlotModel.X, pScaleMin, pScaleMax));
      }
      xScaleMax = d;
    }
  }

  /**
   * If things have changed we want to repaint.
   */
  public void repaintPlot() {

    // first try to autoscale; P first, as the x auto scale reads the P range.
    doPAutoScale();
    doXAutoScale();

    // then repaint
    repaint();
  }
}
