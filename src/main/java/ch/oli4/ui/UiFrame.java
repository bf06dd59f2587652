package ch.oli4.ui;

import javax.swing.JFrame;

/**
   A frame of the application: it belongs to one UiAppl and is added to it when built.
 */

public class UiFrame extends JFrame {

  // members///////////////////////////////////////////

  private UiAppl appl;

  // methods/////////////////////////////////////////////

  public UiFrame(UiAppl appl) {
    this.appl=appl;
    // Registering in the constructor means every frame is known to its application from the start;
    // doClose undoes it.
    appl.add(this);
  }

  public UiAppl getAppl() {
    return appl;
  }

  // closes the frame and removes it from the application
  public void doClose() {
    dispose();
    appl.remove(this);
  }
}
