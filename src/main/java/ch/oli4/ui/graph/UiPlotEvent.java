package ch.oli4.ui.graph;

import java.util.EventObject;

/**
 * UiPlotEvent.java
 * 
 * This is the event to signal changes of the data contained in the PlotModel.
 * 
 */
@SuppressWarnings("serial")
public class UiPlotEvent extends EventObject {

  /**
   * The bounds are inclusive indexes of the changed data. The model's bulk events use getPMax,
   * which is the sample count.
   */
  private int pLow;

  private int pHigh;

  /**
   * Constructs a PlotEvent object.
   * 
   * @param source
   *          The object on which the Event occurred.
   * @param pLow
   *          start index of the changed data
   * @param pHigh
   *          End index of the changed data
   */

  public UiPlotEvent(UiPlot source, int pLow, int pHigh) {
    // call superclass consturctor
    super(source);

    // set ranges
    this.pLow = pLow;
    this.pHigh = pHigh;
  }

  /**
   * The start index of the changed data
   */
  public int getPLow() {
    return pLow;
  }

  /**
   * The end index of the changed data
   */

  public int getPHigh() {
    return pHigh;
  }

}
