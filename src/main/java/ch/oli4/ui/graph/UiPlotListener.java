package ch.oli4.ui.graph;

import java.util.EventListener;

/**
 * UiPlotListener.java 
 * 
 * UiPlotListener is the event receiver class.. to signal changes of the data contained in the PlotModel
 * 
 * 
 */
public interface UiPlotListener extends EventListener {


  /**
   * UiPlotListener is the corresponding listener class for UiPlotEvents.
   * This gets invoked by the Model when data changes within the model.
   * 
   * @param e: the event which is transmitted.
   */
  public void onPlotDataChange(UiPlotEvent e);
}
