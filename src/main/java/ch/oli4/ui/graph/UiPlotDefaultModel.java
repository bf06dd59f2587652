package ch.oli4.ui.graph;

import ch.oli4.ui.UiFifo;

import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

/**
 * UiPlotDefaultModel.java
 *
 * This is a fifo based UiPlotModel which supports three double values per
 * Data Point.
 *
 */
public class UiPlotDefaultModel implements UiPlotModel {

  // Fifo holding the Data in Datapoints.
  protected UiFifo fifo;

  // Maximum of dimensions per Datapoint, DO NOT MODIFY (supported by plot)
  protected static final int dimensionMax = 3;

  // An array { x, y, z, p } holding the labels.
  protected String[] label;

  // Color uses to draw the datapoint's graphics
  protected Color defaultDataColor;

  // Datapoint = { { xyz vector }, label, color }
  @SuppressWarnings("javadoc")
  protected class DataPoint {
    public double[] data = new double[dimensionMax];
    public String label = "";
    // The color will only be used if not null.
    public Color color = null;

    public DataPoint() {
    }
  }

  // A vector holding all registered UiPlotListener
  protected Vector<UiPlotListener> listenerList;

  // The UiPlot causing the events
  protected UiPlot source;

  /**
   * Constructor
   * 
   * @param pLength
   *          the length of the fifo in samples.
   */
  public UiPlotDefaultModel(UiPlot source, int pLength) {
    initData(pLength);
    initLabels();
    initDataLabels(pLength);
    initDataColors(pLength);
    initEvents(source);
  }

  /**
   * Constructor
   * 
   */
  public UiPlotDefaultModel(UiPlot source) {
    // Standard fifo length is 50 elements
    this(source, 50);
  }

  /**
   * initData
   * 
   * @param maxSize
   *          the length of the fifo in samples.
   */
  protected void initData(int maxSize) {
    fifo = new UiFifo(maxSize);
  }

  /**
   * setData Sets Data at a given position of the schlieker buffer. Overwrites
   * old data without destroying anything. A Fifo like saving of new data has to
   * be controlled externally by setting the index p appropiate (e.g.
   * (lastPos+1)%totalLength).
   * 
   * Use getPMax to obtain the index of the last valid datapoint. Use getPMax
   * +1)%totalLength for the next new datapoint.
   * 
   * @param data
   *          an Array of up to 3 values containing the new values ready to be
   *          insert.
   * @param p
   *          the position, on which data is about to be placed.
   * 
   */
  public void setData(double[] data, int p) {

    // We create a datapoint with our incoming data
    DataPoint d = new DataPoint();
    // The caller's array is copied; missing dimensions are 0.
    d.data = Arrays.copyOf(data, dimensionMax);

    // then we place it at the actual position
    fifo.replace(d, p);

    // send data changed event
    processPlotDataChangeEvent(p, p);
  }

  /**
   * getData Fetches one datapoint.
   * 
   * @param p
   *          the index of the required item.
   * 
   * @return: An Array of up to dimensionMax double values.
   */
  public double[] getData(int p) {

    // We read the datapoint from the fifo
    DataPoint d = (DataPoint) fifo.pick(p);

    // If we off a valid one
    if (d != null) {
      // The stored array itself is returned, so callers that write to it change the model without
      // any change event being sent.
      return d.data;

      // otherwise we will return an intilialised (zero'd) one
    } else {
      // An index with no datapoint yields a fresh all-zero array. Writing to it has no effect on
      // the model.
      return new DataPoint().data;
    }
  }

  /**
   * appendData puts new data onto the end of the plotdata queue. In case of an
   * overflow we will march on and throw out the oldest element in the queue.
   * 
   * @param value
   *          an Array of up to 3 values containing the new values ready to be
   *          insert.
   */
  public void appendData(double[] value) {

    // We create a datapoint with our incoming data
    DataPoint d = new DataPoint();
    // The array is copied, as in setData.
    d.data = Arrays.copyOf(value, dimensionMax);

    // then we put it into the fifo
    fifo.put(d);

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * appendData puts new data onto the end of the plotdata queue. In case of an
   * overflow we will march on and throw out the oldest element in the queue.
   * This method creates one x value. The other values (y and z) are
   * initialised with 0, the label with "".
   * 
   * @param x
   *          the new value
   */
  public void appendData(double x) {

    // We create a datapoint with our incoming data
    DataPoint d = new DataPoint();
    d.data[UiPlotModel.X] = x;

    // then we put it into the fifo
    fifo.put(d);

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * appendData puts new data onto the end of the plotdata queue. In case of an
   * overflow we will march on and throw out the oldest element in the queue.
   * This method creates two values (x and y). The z value is initialised to
   * 0, the label to "".
   * 
   * @param x
   *          new x value
   * @param y
   *          new y value
   */
  public void appendData(double x, double y) {

    // We create a datapoint with our incoming data
    DataPoint d = new DataPoint();
    d.data[UiPlotModel.X] = x;
    d.data[UiPlotModel.Y] = y;

    // then we put it into the fifo
    fifo.put(d);

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * appendData puts new data onto the end of the plotdata queue. In case of an
   * overflow we will march on and throw out the oldest element in the queue.
   * This method creates three values (x, y and z). Label is initialised to
   * "".
   * 
   * @param x
   *          new x value
   * @param y
   *          new y value
   * @param z
   *          new z value
   */
  public void appendData(double x, double y, double z) {

    // We create a datapoint with our incoming data
    DataPoint d = new DataPoint();
    d.data[UiPlotModel.X] = x;
    d.data[UiPlotModel.Y] = y;
    d.data[UiPlotModel.Z] = z;

    // then we put it into the fifo
    fifo.put(d);

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * clearData clears the schlieker buffer
   */
  public void clearData() {
    fifo.clear();

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * getPMin: Lowest valid value of the P axis - This will allways be zero.
   * 
   * @return lowest value in the range of possible p items, 0
   * 
   */
  public double getPMin() {
    return 0;
  }

  /**
   * getPMax: Highest valid value of the P axis.
   * 
   * @return the current number of samples stored in the fifo.
   */
  public double getPMax() {
    // This returns the count of stored samples, one past the last valid index. Change events
    // therefore report a range ending one beyond the data.
    return fifo.getActualSize();
  }

  /**
   * getDataMin returns the minimum value of the given dimension.
   * 
   * @param dimension
   *          the number of the dimension
   * @param pLow:
   *          lowest P value taken in account
   * @param pHigh:
   *          highest P value taken in account
   * 
   * 
   * @return min the minimum value within the given dimension
   */
  public double getDataMin(int dimension, int pLow, int pHigh) {

    // initialize min
    double min = Double.MAX_VALUE;

    // Empty positions are skipped. If none are valid, Double.MAX_VALUE is returned.
    for (int t = pLow; t < pHigh + 1; t++) {
      DataPoint d = (DataPoint) fifo.pick(t);

      // chck if a valid value
      if (d != null) {
        // check for min
        if (d.data[dimension] < min) {
          min = d.data[dimension];
        }
      }
    }
    return min;
  }

  /**
   * getDataMax returns the maximum value of the given dimension
   * 
   * @param dimension
   *          the number of the dimension
   * @param pLow:
   *          lowest P value taken in account
   * @param pHigh:
   *          highest P value taken in account
   * 
   * @return max the biggest value within the given dimension
   */
  public double getDataMax(int dimension, int pLow, int pHigh) {
    // initialize max
    double max = -Double.MAX_VALUE;

    // If no positions are valid, -Double.MAX_VALUE is returned.
    for (int i = pLow; i < pHigh + 1; i++) {
      DataPoint d = (DataPoint) fifo.pick(i);
      // chck if a valid value
      if (d != null) {
        // check for max
        if (d.data[dimension] > max) {
          max = d.data[dimension];
        }
      }
    }
    return max;
  }

  /**
   * getDataSumm: summarize the data values over a range of p within the given
   * dimension
   * 
   * @param dimension
   *          the number of the dimension to summarize
   * @param pLow:
   *          lowest P value taken in account in the range
   * @param pHigh:
   *          highest P value taken in account in the range
   * 
   * @return summ the summ of all values within the given dimension and range
   */
  public double getDataSumm(int dimension, int pLow, int pHigh) {
    // initialize summ
    double summ = 0;

    // Both bounds are inclusive, and missing points count as nothing.
    for (int t = pLow; t <= pHigh; t++) {
      DataPoint d = (DataPoint) fifo.pick(t);

      // chck if a valid value
      if (d != null) {
        summ += d.data[dimension];

      }
    }
    return summ;
  }

  /**
   * getDataMean: get the mean of the data values over a range of p within the
   * given dimension
   * 
   * @param dimension
   *          the number of the dimension to summarize
   * @param pLow:
   *          lowest P value taken in account in the range
   * @param pHigh:
   *          highest P value taken in account in the range
   * 
   * @return mean the mean of the values within the given dimension and range
   */
  public double getDataMean(int dimension, int pLow, int pHigh) {

    // initialize mean
    double mean = 0;

    // count up our divisor as we are finding valid data
    int divisor = 0;

    for (int t = pLow; t <= pHigh; t++) {
      DataPoint d = (DataPoint) fifo.pick(t);
      // chck if a valid value
      if (d != null) {
        mean += d.data[dimension];
        divisor++;
      }
    }

    // With no valid points the divisor is 0, so this yields NaN.
    return mean / divisor;
  }

  /**
   * initLabels create space for the labels and set them to "". A fixed amount
   * of lables nneds to be provided as the array has to be initialised.
   */
  protected void initLabels() {

    // one label per dimension: X, Y, Z and P
    label = new String[4];

    // then we can initalise all lables int the array as allocatin is
    // neccessary.
    for (int t = 0; t < 4; t++) {
      // Labels start empty rather than null, so getLabel always returns a string until one is set
      // to null.
      label[t] = "";
    }
  }

  /**
   * setLabel Defines a new label.
   * 
   * @param label
   *          the new label.
   * @param dimension
   *          the dimension to define the new label. Note allowed values:
   *          UiPlotModel.X, UiPlotModel.Y, UiPlotModel.Z and UiPlotModel.P.
   */
  public void setLabel(String label, int dimension) {
    // A dimension outside 0..3 throws ArrayIndexOutOfBoundsException.
    this.label[dimension] = label;

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * getLabel Returns the label of the given dimension
   * 
   * @param dimension
   *          the number of the dimension.
   */
  public String getLabel(int dimension) {
    return label[dimension];
  }

  /**
   * initDataLabels: the datalabels are kept in the datapoints, so nothing has
   * to be allocated here.
   * 
   * @param pLength
   *          the length of the fifo
   */
  @SuppressWarnings("unused")
  protected void initDataLabels(int pLength) {
    // nothing to do here atm....
  }

  /**
   * setDataLabel sets one label to a datapoint.
   * 
   * @param label
   *          The label of the new data point.
   * @param p
   *          the Datapoints location.
   * 
   */
  public void setDataLabel(String label, int p) {

    // We read the datapoint from the fifo; an empty position is left alone
    DataPoint d = (DataPoint) fifo.pick(p);
    if (d != null)
      d.label = label;

    // send data changed event
    processPlotDataChangeEvent(p, p);
  }

  /**
   * getDataLabel fetches one datapoint label.
   * 
   * @param p
   *          the index of the required item.
   * 
   * @return String containing the required label
   */
  public String getDataLabel(int p) {
    // We read the datapoint from the fifo
    DataPoint d = (DataPoint) fifo.pick(p);

    // If we off a valid one
    if (d != null) {
      return d.label;
    } else {
      return "";
    }
  }

  /**
   * initDataColors initializes the default color. The datapoint colors are
   * kept in the datapoints themselves.
   * 
   * @param pLength
   *          the length of the fifo
   */
  @SuppressWarnings("unused")
  protected void initDataColors(int pLength) {
    // set the default color
    defaultDataColor = Color.red;
  }

  /**
   * setDataColor sets the color of one datapoint.
   * 
   * @param c
   *          the color the data should have
   * @param p
   *          the Datapoints location.
   * 
   */
  public void setDataColor(Color c, int p) {

    // We read the datapoint from the fifo; an empty position is left alone
    DataPoint d = (DataPoint) fifo.pick(p);
    if (d != null)
      d.color = c;

    // send data changed event
    processPlotDataChangeEvent(p, p);
  }

  /**
   * getDataColor fetches one datapoint color or if not defined, the default
   * color.
   * 
   * @param p
   *          the index of the required item.
   * 
   * @return Color containing the color of the required datapoint.
   */
  public Color getDataColor(int p) {
    // We read the datapoint from the fifo
    DataPoint d = (DataPoint) fifo.pick(p);

    // If we off a valid one
    if (d != null) {
      // A per-point color overrides the default, and a null color falls back to the default.
      if (d.color != null) {
        return d.color;
      } else {
        return defaultDataColor;
      }
    } else {
      return defaultDataColor;
    }
  }

  /**
   * setDefaultDataColor Defines a new default color of the data.
   * 
   * @param c
   *          : the datacolor.
   */
  public void setDefaultDataColor(Color c) {
    defaultDataColor = c;

    // send data changed event
    processPlotDataChangeEvent((int) getPMin(), (int) getPMax());
  }

  /**
   * getDefaultDataColor Returns the default data color.
   * 
   * @return : Color.
   */
  public Color getDefaultDataColor() {
    return defaultDataColor;
  }

  /**
   * initEvents: Initializes the event handling.
   * 
   * @param source
   *          this reference to the instance thats the source of the events
   */
  protected void initEvents(UiPlot source) {
    // remember who we are:
    this.source = source;

    // reset our listener vector.
    listenerList = new Vector<UiPlotListener>();
  }
                                                        
  /**
   * addPlotListener adds the specified plot listener to receive plot events
   * from this component.
   * 
   * @param l
   *          the plot listener
   */
  public void addPlotListener(UiPlotListener l) {
    // The same listener can be added more than once and will then be notified once per
    // registration.
    listenerList.add(l);
  }

  /**
   * removePlotListener removes the specified plot listener so that it no longer
   * receives plot events from this component. This method performs no function,
   * nor does it throw an exception, if the listener specified by the argument
   * was not previously added to this component.
   * 
   * @param l
   *          the plot listener
   */
  public void removePlotListener(UiPlotListener l) {
    listenerList.remove(l);
  }

  /**
   * Notifies all registered PlotListeners that the data object has changed.
   * 
   * @param pLow the lowest index of the changed data
   * @param pHigh the highest index of the changed data
   * 
   * @see UiPlotListener
   */
  protected void processPlotDataChangeEvent(int pLow, int pHigh) {
    // get a copy of the listener vector as array of listeners
    Object[] pl = listenerList.toArray();
    // create event
    UiPlotEvent pe = new UiPlotEvent(source, pLow, pHigh);
    // notify each listender
    for (int i = 0; i < pl.length; i++) {
      ((UiPlotListener) pl[i]).onPlotDataChange(pe);
    }
  }
}
