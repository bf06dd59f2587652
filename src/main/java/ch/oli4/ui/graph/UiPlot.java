package ch.oli4.ui.graph;

import javax.swing.JPanel;

/**
 * UiPlot.java
 * 
 * This is the basic class for all plots. It is the source of the events of its
 * models and listens to them, so that changed data is repainted.
 * 
 */
@SuppressWarnings("serial")
public abstract class UiPlot extends JPanel implements UiPlotListener {

  /**
   * If things have changed we want to repaint.
   */
  public abstract void repaintPlot();

  /**
   * onPlotDataChange: The data of a model has changed, so repaint the plot.
   * 
   * @param e: the event which is transmitted.
   */
  public void onPlotDataChange(UiPlotEvent e) {
    // Every model event goes through repaintPlot, so a subclass can rescale before each repaint.
    repaintPlot();
  }
}
