/*
 * Checks the line, cake and 2D plots against a default data model. The tests cover auto scaling as
 * data is appended, manual scale ranges, colours per sample and the pixels the plots paint.
 * Painting goes through the shared helper in UiSignalTest, so each test can inspect an image
 * without a screen.
 */
package ch.oli4.ui.graph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import static ch.oli4.ui.signal.UiSignalTest.paint;

public class UiPlotTest {

  /**
   * Scans columns x0 to x1 − 1 over the full height. Alpha is masked off on both sides, so only
   * RGB is compared.
   */
  static boolean hasColour(BufferedImage img, Color c, int x0, int x1) {
    for (int x = x0; x < x1; x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xFFFFFF) == (c.getRGB() & 0xFFFFFF))
          return true;
    return false;
  }

  @Test
  public void linePlotFollowsDataAppendedAfterItIsShown() {
    UiPlot1DLine l = new UiPlot1DLine();
    UiPlotDefaultModel m = new UiPlotDefaultModel(l);
    m.setDefaultDataColor(Color.blue);
    l.addModel(m);
    m.appendData(1);
    m.appendData(3);
    // Two samples give indices 0..1 on the P scale and values 1..3 on the x scale.
    assertEquals(0, l.pScaleMin);
    assertEquals(1, l.pScaleMax);
    assertEquals(1, l.xScaleMin, 0);
    assertEquals(3, l.xScaleMax, 0);

    // the line runs over the whole width of the plot area
    m.appendData(-2);
    l.setDataVisible(false);
    // A third sample widens P to 0..2 and lowers the x minimum to −2.
    assertEquals(2, l.pScaleMax);
    assertEquals(-2, l.xScaleMin, 0);
    BufferedImage img = paint(l, 200, 100);
    assertTrue(hasColour(img, Color.blue, 20, 30));
    // Blue appears up to column 182 and not from 183 on, so the line ends at the plot area's right
    // border and not at the image edge.
    assertTrue(hasColour(img, Color.blue, 170, 182));
    assertFalse(hasColour(img, Color.blue, 183, 200));
  }

  @Test
  public void cakeSlicesFollowTheValues() {
    UiPlot1DCake c = new UiPlot1DCake();
    UiPlotDefaultModel m = new UiPlotDefaultModel(c);
    c.addModel(m);
    m.appendData(1);
    m.appendData(1);
    m.setDataColor(Color.orange, 0);
    m.setDataColor(Color.blue, 1);
    c.setPScale(0, 1);
    // P covers the two sample indices, and x runs from 0 to the total the model reports for them,
    // so each equal value takes half the circle.
    c.setXScale(0, m.getDataSumm(UiPlotModel.X, 0, 1));
    BufferedImage img = paint(c, 100, 100);
    // first slice counter-clockwise from 0 degrees: the upper half
    assertEquals(Color.orange.getRGB() & 0xFFFFFF, img.getRGB(35, 40) & 0xFFFFFF);
    // Relative to the centre (50, 50), (35, 40) is upper left and (65, 60) is lower right.
    assertEquals(Color.blue.getRGB() & 0xFFFFFF, img.getRGB(65, 60) & 0xFFFFFF);
  }

  @Test
  public void scaleSettersAndAutoScaleOverModels() {
    UiPlot1DLine l = new UiPlot1DLine();
    UiPlotDefaultModel a = new UiPlotDefaultModel(l);
    UiPlotDefaultModel b = new UiPlotDefaultModel(l);
    l.addModel(a);
    l.addModel(b);
    assertEquals(2, l.getNumberOfModels());
    assertSame(b, l.getModel(1));
    for (int i = 0; i < 5; i++)
      a.appendData(i);
    b.appendData(-7);
    b.appendData(20);
    // P over the longest model, x over both
    assertEquals(4, l.pScaleMax);
    assertEquals(-7, l.xScaleMin, 0);
    assertEquals(20, l.xScaleMax, 0);

    // a manual scale stops auto scaling, an inverted range becomes one unit
    l.setPScale(3, 1);
    l.setXScale(5, 5);
    // After a manual scale, this outlying value leaves both ranges as they were set.
    a.appendData(100);
    assertEquals(3, l.pScaleMin);
    assertEquals(4, l.pScaleMax);
    assertEquals(5, l.xScaleMin, 0);
    assertEquals(6, l.xScaleMax, 0);

    // a single sample still spans one step
    UiPlot1DLine single = new UiPlot1DLine();
    UiPlotDefaultModel s = new UiPlotDefaultModel(single);
    single.addModel(s);
    s.appendData(2);
    assertEquals(0, single.pScaleMin);
    assertEquals(1, single.pScaleMax);
    // Painting a single-sample plot must complete without an exception.
    paint(single, 100, 100);

    // y auto scale covers fractional data, and constant data still spans one unit; the model
    // keeps copies of short arrays
    UiPlot2D plot = new UiPlot2D() { };
    UiPlotDefaultModel y = new UiPlotDefaultModel(plot);
    plot.addModel(y);
    double[] point = { 0, 2.3 };
    y.appendData(point);
    // The array is changed after the first append; yScaleMin stays 2.3 only because the model
    // stored its own copy.
    point[1] = 2.7;
    y.appendData(point);
    assertEquals(2.3, plot.yScaleMin, 0);
    assertEquals(2.7, plot.yScaleMax, 0);
    // Two-element points carry no Z value, so the Z maximum reads 0.
    assertEquals(0, y.getDataMax(UiPlotModel.Z, 0, 1), 0);
    y.setData(new double[] { 0, 2.7 }, 0);
    assertEquals(2.7, plot.yScaleMin, 0);
    // Both y values are now 2.7, so the constant data is widened to 2.7..3.7.
    assertEquals(3.7, plot.yScaleMax, 0);
  }
}
