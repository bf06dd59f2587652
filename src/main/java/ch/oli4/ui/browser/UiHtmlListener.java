package ch.oli4.ui.browser;

import java.util.EventListener;

/**
 * this listener is used to control the statusbar and history 
 */
public interface UiHtmlListener extends EventListener {
  
  /**
   * called if the history changes
   */
  public void historyChanged(UiHtmlEvent e);
  
  /**
   * called if the possible link changes
   */
  public void possibleLinkChanged(UiHtmlEvent e);
  
}// interface
