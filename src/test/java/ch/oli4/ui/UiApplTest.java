/*
 * Swing tests for the ui package: UiAppl with a start window, frames, dialogs and audio lookup;
 * UiSound's loop-then-end timing; UiStatusBar's text cycling and LED colours; UiCartesianLayout's
 * grid arithmetic; UiFileChooserLine; and UiToolkit helpers. Modal dialogs are opened on helper
 * threads and found by waitFor. They are then answered on the event thread, so the blocked caller
 * returns.
 */
package ch.oli4.ui;

import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.oli4.text.Language;

public class UiApplTest {

  /** Finds a component of the given type in the visible windows, waiting up to 5 s. */
  public static <T> T waitFor(Class<T> type) throws InterruptedException {
    // 100 rounds of 50 ms each; every round searches each showing window depth first and returns
    // the first match.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows())
        if (w.isShowing()) {
          T t = find(w, type);
          if (t != null)
            return t;
        }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  public static <T> T find(Component c, Class<T> type) {
    // The component is checked before its children; null means nothing below it matches.
    if (type.isInstance(c))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) {
        T t = find(child, type);
        if (t != null)
          return t;
      }
    return null;
  }

  /** Answers a shown dialog on the event thread, after the dialog's own shown event. */
  static void answer(JOptionPane pane, int value) throws Exception {
    Thread.sleep(200);
    // Setting the pane's value is what lets the dialog return that answer to its caller.
    SwingUtilities.invokeAndWait(() -> pane.setValue(value));
  }

  @Test
  public void applicationWithStartWindowFramesLanguageAndDialogs() throws Exception {
    UiAppl appl = new UiAppl();
    Language.getInstance().setLanguage("en");
    appl.setUiLanguage(Language.getInstance());
    UiStartWindow start = new UiStartWindow();
    appl.add(start);
    // The start window is shown as soon as it is added.
    assertTrue(start.isVisible());
    appl.stopUiStartWindow();
    UiFrame one = new UiFrame(appl);
    UiFrame two = new UiFrame(appl);
    one.setVisible(true);
    two.setVisible(true);
    assertArrayEquals(new UiFrame[] { one, two }, appl.getUiFrames());
    assertSame(appl, two.getAppl());

    // the exit question in the bundle's words; answered yes
    FutureTask<Boolean> exit = new FutureTask<Boolean>(new Callable<Boolean>() {
      public Boolean call() {
        return new UiDialog(one).showExitDialog();
      }
    });
    new Thread(exit).start();
    JOptionPane pane = waitFor(JOptionPane.class);
    assertEquals("Do you want to exit the program?", pane.getMessage());
    // The dialog's title comes from the bundle, like the message.
    assertEquals("Exit", ((JDialog) pane.getRootPane().getParent()).getTitle());
    answer(pane, JOptionPane.YES_OPTION);
    assertTrue(exit.get());
    // Waits for the pane to close, so that the next waitFor cannot find this pane again.
    while (pane.isShowing())
      Thread.sleep(20);

    FutureTask<Boolean> close = new FutureTask<Boolean>(new Callable<Boolean>() {
      public Boolean call() {
        return new UiDialog(one).showCloseDialog();
      }
    });
    new Thread(close).start();
    pane = waitFor(JOptionPane.class);
    assertEquals("Do you want to close this window?", pane.getMessage());
    answer(pane, JOptionPane.NO_OPTION);
    assertFalse(close.get());

    appl.closeAllFrames();
    assertEquals(0, appl.getUiFrames().length);
    assertFalse(one.isDisplayable());
    assertFalse(two.isDisplayable());

    // The start window is expected to be hidden by about 2.3 s after stopUiStartWindow.
    Thread.sleep(2300);
    assertFalse(start.isVisible());

    assertNull(appl.getAudio("no url"));
    // A valid file URL gives a clip even though the file does not exist, while a malformed one
    // gives null.
    assertNotNull(appl.getAudio(new File("target/none.wav").toURI().toString()));
  }

  static class RecordingClip implements AudioClip {
    final String name;
    final List<String> log;

    RecordingClip(String name, List<String> log) {
      this.name = name;
      this.log = log;
    }

    public void play() { log.add(name + " play"); }
    public void loop() { log.add(name + " loop"); }
    public void stop() { log.add(name + " stop"); }
  }

  @Test
  public void soundLoopsThenPlaysItsEnd() throws Exception {
    List<String> log = new ArrayList<String>();
    UiSound sound = new UiSound(new RecordingClip("loop", log), new RecordingClip("end", log));
    sound.play();
    // Without a duration, play plays only the end clip.
    assertEquals("[end play]", log.toString());
    log.clear();
    sound.play(200);
    sound.loop();
    assertEquals("[loop loop]", log.toString());
    Thread.sleep(600);
    // After play(200) and loop, the loop clip was looping; 200 ms later the end clip played and
    // the loop clip was stopped.
    assertEquals("[loop loop, end play, loop stop]", log.toString());
    sound.stop();
    // stop after the end adds nothing.
    assertEquals(3, log.size());
    // a second play before the first ends leaves no timer behind to cut a later loop short
    log.clear();
    sound.play(300);
    sound.play(300);
    Thread.sleep(500);
    sound.play(1000);
    Thread.sleep(500);
    // The two plays of 300 ms end only once; the later play of 1000 ms is still looping 500 ms in.
    assertEquals("[loop loop, end play, loop stop, loop loop]", log.toString());
  }

  @Test
  public void statusBarCyclesTextsAndShowsLedState() throws Exception {
    UiStatusBar bar = new UiStatusBar();
    // Component 0 is the left text label, and component 2 is the right one.
    JLabel left = (JLabel) bar.getComponent(0);
    bar.setRightText("right");
    assertEquals("right", ((JLabel) bar.getComponent(2)).getText());
    bar.setCyclePeriod(100);
    // A period below 500 ms is raised to 500, read here through reflection.
    assertEquals(500, getCyclePeriod(bar));
    bar.setLeftText(new String[] { "one", "two" });
    boolean one = false, two = false;
    // Up to 4 s for both texts to have appeared in the left label.
    for (int i = 0; i < 80 && !(one && two); i++) {
      Thread.sleep(50);
      one |= "one".equals(left.getText());
      two |= "two".equals(left.getText());
    }
    assertTrue(one && two);

    bar.setLedState(UiStatusBar.WARNING);
    assertEquals(Color.YELLOW.getRGB(), ledCentre(bar));
    bar.setLedState(UiStatusBar.ERROR);
    assertEquals(Color.RED.getRGB(), ledCentre(bar));
    bar.setLedState(UiStatusBar.DISABLE);
    assertFalse(bar.getLed().getBoolData());
    // its thread keeps no program alive
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (java.util.Arrays.toString(t.getStackTrace()).contains("UiStatusBar.run"))
        assertTrue(t.isDaemon());
  }

  static int getCyclePeriod(UiStatusBar bar) throws Exception {
    java.lang.reflect.Field f = UiStatusBar.class.getDeclaredField("cyclePeriod");
    f.setAccessible(true);
    return f.getInt(bar);
  }

  static int ledCentre(UiStatusBar bar) {
    // The LED is painted at 27x27, and the centre pixel (13,13) gives its colour.
    BufferedImage img = new BufferedImage(27, 27, BufferedImage.TYPE_INT_ARGB);
    bar.getLed().setSize(27, 27);
    bar.getLed().paint(img.getGraphics());
    return img.getRGB(13, 13);
  }

  @Test
  public void cartesianLayoutPlacesChildrenOnItsGrid() {
    JPanel p = new JPanel();
    // A grid of 10 by 10 cells over the panel.
    UiCartesianLayout l = new UiCartesianLayout(p, 10, 10);
    p.setLayout(l);
    JButton a = new JButton("a");
    JButton b = new JButton("b");
    p.add(a, new Rectangle(0, 0, 5, 2));
    l.add(b, 9, 9, 1, 1);
    p.setSize(200, 100);
    p.doLayout();
    // cells of 20x10, a tenth of a cell as gap on each side
    assertEquals(new Rectangle(2, 1, 96, 18), a.getBounds());
    // Cell (9,9) starts at (180,90); with the gaps, that gives (182,91) and a size of 20-4 by
    // 10-2.
    assertEquals(new Rectangle(182, 91, 16, 8), b.getBounds());

    l.setBorderGap(0.5f);
    l.setCellGap(0);
    p.setSize(220, 110);
    p.doLayout();
    // A border of half a cell on 220x110 leaves 11x11 cells of 20x10, so a starts at (10,5); with
    // no cell gap it fills 100x20.
    assertEquals(new Rectangle(10, 5, 100, 20), a.getBounds());
  }

  @Test
  public void fileChooserLineShowsTheChosenFile() throws Exception {
    UiFileChooserLine line = new UiFileChooserLine();
    File chosen = new File("pom.xml").getAbsoluteFile();
    // The chooser is modal, so the click runs on a helper thread and the test finds the chooser
    // with waitFor.
    new Thread(new Runnable() {
      public void run() {
        line.getButton().doClick();
      }
    }).start();
    JFileChooser chooser = waitFor(JFileChooser.class);
    assertSame(line.getFileChooser(), chooser);
    chooser.setSelectedFile(chosen);
    chooser.approveSelection();
    // The line is updated after approveSelection returns, so the test polls for up to 5 s.
    for (int i = 0; i < 100 && line.getSelectedFile() == null; i++)
      Thread.sleep(50);
    assertEquals(chosen, line.getSelectedFile());
    assertEquals(chosen.getPath(), line.getTextField().getText());
  }

  @Test
  public void toolkitIconsDatesAndColours() {
    UiToolkit.setDefaultIcon(this, "/ch/oli4/none.png");
    assertNull(UiToolkit.loadIcon(this, "none.png"));
    String s = UiToolkit.formatWhitespaceLessDateTime(0);
    // The formatted time has no spaces, dots or colons, and its parts are joined by one
    // underscore.
    assertTrue(s, s.matches("[^ .:]+_[^ .:]+"));
    Color grey = UiToolkit.mixColors(Color.black, Color.white, 0.5f);
    // Half of black and white gives about 128 on each channel, within 1.
    assertEquals(128, grey.getRed(), 1);
    assertEquals(Color.white, UiToolkit.mixColors(Color.black, Color.white, 1));
  }
}
