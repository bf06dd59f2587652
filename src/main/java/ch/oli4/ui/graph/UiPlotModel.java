package ch.oli4.ui.graph;

import java.awt.Color;

/**
 * UiPlotModel.java 
 * 
 * UiPlotModel is the data storage class containing the data to be plotted.
 * The PlotModel holds the currently visible 'schlieker' buffer. Here only the basic
 * structure of the object is defined. The data of each point is an array
 * of double with one attached color parameter. 
 * This means that the implementing class needs to keep this values internal in Objects.
 */
public interface UiPlotModel {

  /**
   * one xy Sample describes an sample point within the graph.
   * 
   * +-------+
   * | x | y |
   * +-------+
   * 
   */
  
  /**
   * Dimension expected to contain the data of the X axis. In a 2D plot
   * this typicall ist the value being displayed on the vertical axis.
   */
  static final int X = 0;

  
  /**
   * Dimension expected to contain the data of the Y axis. In a 2D plot
   * this typicall ist the value being displayed on the horizontal axis.
   */
  static final int Y = 1;
  
  
  
  /**
   * Dimension expected to contain the data of the Z axis. In a 2D plot
   * this typicall ist not used.
   */
  static final int Z = 2;
  
  
  /**
   * Dimension expected to contain the data of the P axis. In a 2D plot
   * this typicall ist the value diffrent values in the x/y plane.
   */
  static final int P = 3;

  /**
   * returns the minimum value of the given dimension + index range
   * 
   * @param dimension: The axis min value is requested from.
   * @param pLow: Lowest P value to beginn the search
   * @param pHigh: Highest P value to beginn the search
   */
  public double getDataMin(int dimension, int pLow, int pHigh);

  /**
   * returns the maximum value of the given dimension + index range.
   * 
   * @param dimension: The axis max value is requested from.
   * @param pLow: Lowest P value to beginn the search
   * @param pHigh: Highest P value to beginn the search
   */
  public double getDataMax(int dimension, int pLow, int pHigh);

  /**
   * summarize the data values over a range of p for the given
   * dimension
   * 
   * @param dimension: The axis the summ is requested from.
   * @param pLow: Lowest P value to beginn the search
   * @param pHigh: Highest P value to beginn the search
   */
  public double getDataSumm(int dimension, int pLow, int pHigh);

  /**
   * returns the mean of the data values over a range of p 
   * 
   * @param dimension: The axis which mean is requested from.
   * @param pLow: Lowest P value to beginn the search
   * @param pHigh: Highest P value to beginn the search
   */
  public double getDataMean(int dimension, int pLow, int pHigh);

  /**
   * lowest valid value of the P axis
   */
  public double getPMin();

  /**
   * highest valid value of the P axis
   */
  public double getPMax();

  /**
   * define a new label
   */
  public void setLabel(String label, int dimension);

  /**
   * returns the label of the given dimension
   */
  public String getLabel(int dimension);

  /**
   * sets one label to a datapoint.
   */
  public void setDataLabel(String label, int p);

  /**
   * returns one datapoint label.
   */
  public String getDataLabel(int p);


  
  /**
   * Replace the point at the given position. It is assumed that 
   * array data contains XYZ in tham index. If a value is ommitted
   * then it has to be managed inside the PlotModel.
   * 
   * @param data An array of up to dimentionMax double values.
   * For each dimension one value.
   * const int X=0, int Y=1 and int Z=2 are defined to provide
   * a mnemotechnical access to the array.
   * 
   * @param p: the point at which to replace.
   */
  public void setData(double[] data, int p);
  
  
  
  /**
   * Read the point at the given position. It is assumed that 
   * array data will contain XYZ in tham index. If a value is ommitted
   * then it has to be managed inside the PlotModel.
   * 
   * @param p: the point to read.
   *
   *
   * @return data An array of up to dimentionMax double values.
   * holding for each dimension one value. const int X=0, int Y=1
   * int Z=2 are defined to provide dimension access.
   */
  public double[] getData(int p);
    

  
  /**
   * put new data infront of the queue, the oldest element in the queue
   * will be thrown out in case of an overflow.
   * 
   * @param data An array of up to dimentionMax double values.
   * holding for each dimension one value. const int X=0, int Y=1
   * and int Z=2. If a value is ommitted then it has to be managed 
   * inside the PlotModel.
   */
  public void appendData(double[] data);

  
  /**
   * clears the data
   */
  public void clearData();

  
  /**
   * define a new data color
   */
  public void setDataColor(Color c, int p);

  /**
   * returns one datapoint color.
   */
  public Color getDataColor(int p);

  /**
   * define a new default data color
   */
  public void setDefaultDataColor(Color c);

  /**
   * returns the default data color.
   */
  public Color getDefaultDataColor();

  
  /**
   * addPlotListener adds the specified plot listener to receive
   * plot events from this component.
   * 
   * @param l the plot listener
   * 
   * @see UiPlotListener
   */
  public void addPlotListener(UiPlotListener l);

  
  /**
   * removePlotListener removes the specified plot
   * listener so that it no longer receives plot events from this component.
   * This method performs no function, nor does it throw an exception,
   * if the listener specified by the argument was not previously added
   * to this component.
   * 
   * @param l the plot listener
   * 
   * @see UiPlotListener
   */
  public void removePlotListener(UiPlotListener l);
}
