package ch.oli4.ui;

import ch.oli4.text.Language;

import javax.swing.JOptionPane;

/**
   Contains some code snippets intended to avoid code-duplecations
   concerning the dialogs-displayed on user-request.
 */

public class UiDialog {      
  
  // members/////////////////////////////////////////////

  private Language language;
  private UiFrame frame;
     
  public UiDialog(UiFrame frame) {
    this.frame=frame;
    // The language is read once here; a language set on the application later does not affect this
    // dialog.
    language=frame.getAppl().getUiLanguage();
  }
    
   public boolean showExitDialog() {
     // just ask the user if the application should be exited  
     
    if (JOptionPane.showConfirmDialog(frame,language.translate("uiExitQuestion"),language.translate("uiExitTitle"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
        return true;
    else
      return false;
  }
  
  public boolean showCloseDialog() {
     // just ask the user if the document could be closed  
     
    if (JOptionPane.showConfirmDialog(frame,language.translate("uiCloseQuestion"),language.translate("uiCloseTitle"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
        return true;
    else
      return false;
  }
  
  public void showAboutDialog() {
    // A confirm dialog with DEFAULT_OPTION is used to show information only; the result is
    // ignored.
    JOptionPane.showConfirmDialog(frame,language.translate("uiAboutText"),language.translate("uiAboutTitle"),JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);          
  }
  
  public void showAutorDialog() {
    JOptionPane.showConfirmDialog(frame,language.translate("uiAutorText"),language.translate("uiAutorTitle"),JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);          
  } 
}
