package ch.oli4.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * shows a window while the program is starting
 */
public class UiStartWindow extends JWindow implements ActionListener {
  
  /**
   * automatically steps invisible after the delay given to {@link #onEndOfStart(int)}
   */
  private Timer timer;
  
  /**
   * The window starts hidden. onBeginOfStart shows it and onEndOfStart hides it again after the
   * given delay.
   */
  public UiStartWindow() {
    super();
    // init timer
    timer = new Timer(1000,this);
    // The timer fires once. Its 1000 ms delay is always replaced by onEndOfStart, because a
    // non-repeating timer waits only its initial delay.
    timer.setRepeats(false);
    
    // add border
    this.getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
  }// constructor
  
  /**
   * start of lengthy initialization
   * steps visible.
   */
  public void onBeginOfStart() {
    // make window visible
    setVisible(true);
  }// onBeginOfStart()
  
  /**
   * end of lengthy initialization
   * sets a timer
   * @param maxDelay (in ms) is the time until the window automatically 
   *                         steps invisible
   */
  public void onEndOfStart(int maxDelay) {
    // set the max delay to first action event
    timer.setInitialDelay(maxDelay);
    // start timer
    timer.start();
  }// onEndOfStart
  
  /**
   * automatically steps invisible and stops timer
   */
  public void actionPerformed(ActionEvent e) {
    // make window invisible
    setVisible(false);
    // stop timer
    timer.stop();
  }// actionPerformed
  
}// class
