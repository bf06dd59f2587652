package ch.oli4.text;

import ch.oli4.trace.Trace;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
   This class provides simple multi-language support.
 */

public class Language {     
  
  // singleton//////////////////////////////////////////////////////////////
  
  private static Language language;
  
  /**
   * Lazy singleton without synchronization; two threads calling this on first use may each create
   * an instance.
   */
  public static Language getInstance() {
    if (language==null)
      language=new Language();
    
    return language;
  }
  
  // members/////////////////////////////////////////////////////////////// 
  
  private ResourceBundle textBundle;
  private String languageCode;
  private String countryCode;
  
  // implementation/////////////////////////////////////////////////////////
  
  public void setLanguage(String languageCode,String countryCode) {
    try {
      // Looks for bundles with the base name "language", for example language_de.properties for
      // the language code "de".
      textBundle=ResourceBundle.getBundle("language",
          new Locale(languageCode,countryCode));
      this.languageCode=languageCode;
      this.countryCode=countryCode;
    } catch(MissingResourceException e) {
      // if the resource could not be found,nothing is changed so in
      // case there is no resource-bundle, all functions work (but with logic words)!!!
      e.printStackTrace();
    }            
  }

  public void setLanguage(String languageCode) {
    setLanguage(languageCode,"");
  }

  public String getLanguage() {
    return languageCode;
  }
  
  /**
   * Reads language files from the working directory rather than from the classpath, so it can list
   * languages that getBundle cannot find.
   */
  public String[] getAllLanguages() {
    File f=new File(System.getProperty("user.dir"));
    
    class LanguageFilenameFilter implements FilenameFilter {      
      public boolean accept(File dir,String name) {        
        if (name.startsWith("language_") &&
            name.endsWith(".properties"))
          return true;      
        return false;
      }      
    };
           
    // list returns null if the working directory cannot be read, and the loop below then fails.
    String[] l=f.list(new LanguageFilenameFilter());
    for(int i=0;i<l.length;i++) {
      // Takes the text between the first underscore and the next dot, so
      // "language_de_CH.properties" yields "de_CH".
      int begin=l[i].indexOf('_')+1;
      int end=l[i].indexOf('.',begin);

      l[i]=l[i].substring(begin,end);        
    }
    return l;
  }

  public String translate(String logicWord) {
    try {    
      // Reads the singleton's bundle instead of this object's bundle; while no bundle is loaded,
      // the exception path returns the logic word unchanged.
      return language.textBundle.getString(logicWord);
    } catch(Exception e) {
      // access to resource-bundle was not successfull.
      // in case of missing translation, that should
      // be logged.
      if (Trace.getInstance().isVerboseLevel(9))
        Trace.getInstance().addEntry("could not translate word: "+logicWord);
      
      return logicWord;
    }    
  }
}
