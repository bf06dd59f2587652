package ch.oli4.ui;

import ch.oli4.text.Language;

import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;

/**
   There is only one object of this class in an application. It acts as a proxy between the individual frame and the rest
   of the application and handles the communication between the frames of the application.
 */

public class UiAppl extends JApplet {
  
  // members///////////////////////////////////////////

  private static boolean isApplet;
  private Vector frameList;
  private UiStartWindow startWindow;
  private Language language;        
   
  // methods/////////////////////////////////////////////

  public UiAppl() {
    frameList=new Vector();
  }
    
  // init is only called when running as an applet
  public void init() {
    // isApplet is static, so whichever of init or main ran last sets it for every instance.
    isApplet=true;
  }
  
  public static void main(String[] arg) {
    isApplet=false;
  }
  
  public boolean isAnApplet() {
    return isApplet;
  }
  
  public void add(UiFrame frame) {
    frameList.add(frame);
  }
  
  public void remove(UiFrame frame) {
    frameList.remove(frame);
  }
  
  public UiFrame[] getUiFrames() {
    return (UiFrame[])frameList.toArray(new UiFrame[frameList.size()]);
  }
  
  public void closeAllFrames() {
    // Works on a copy, because doClose may remove the frame from frameList while the loop is
    // running.
    Object[] fl=frameList.toArray();
    
    for(int i=0;i<fl.length;i++)
      ((UiFrame)fl[i]).doClose();
  }
  
  public void add(UiStartWindow startWindow) {
    this.startWindow=startWindow;
    this.startWindow.onBeginOfStart();
  }
  
  public UiStartWindow getUiStartWindow() {
    return startWindow;    
  }
  
  public void stopUiStartWindow() {
    // Requires that a start window was added first; otherwise startWindow is null here.
    startWindow.onEndOfStart(2000);
  }
  
  public void setUiLanguage(Language language) {
    this.language=language;              
  }
  
  public Language getUiLanguage() {
    return language;              
  }
  
  public AudioClip getAudio(String s) {            
    try {      
      if (isApplet) return getAudioClip(new URL(s));              
      else return newAudioClip(new URL(s));                     
    } catch(MalformedURLException e) {
      // An invalid URL returns null instead of throwing.
      return null;                
    }        
  }  
}
