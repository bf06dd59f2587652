/*
 * Keeps application settings in a java.util.Properties table that restore loads from a file and
 * backup writes back to the same file. restore must run first, because it sets the path that
 * backup writes to. Values of every type are stored as strings, and the getters convert them back
 * or return a fixed default when the key is absent. Before writing, backup notifies the registered
 * listeners so they can still put values into the table.
 */
package ch.oli4.persistence;

import ch.oli4.text.TextToolkit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PersistenceDefaultImpl extends Persistence {      
  
  // implementation/////////////////////////////////////////////////////////

  private Properties database=new Properties();
  /**
   * Set by restore and reused by backup; while it is null, opening the output stream fails and
   * backup throws PersistenceException.
   */
  private String path;

  // persistence-API//////////////////////////////////////////////////////
        
  public void restore(String path) throws PersistenceException {
    try
    {
      // The path is stored before the file is opened, so even a failed restore redirects the next
      // backup to this path.
      this.path=path;

      try (InputStream is=new FileInputStream(this.path)) {

      // A fresh table replaces the old one only after the file has opened, so a missing file
      // leaves the previous values in place.
      database=new Properties();
      database.load(is);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw new PersistenceException("could not restore persistence");
    }
  } 

  public void backup() throws PersistenceException {
    // Listeners run before the stream is opened, so the values they set are part of what gets
    // written.
    fireOnBackup();

    try (OutputStream os=new FileOutputStream(path))
    {
      // The path doubles as the header comment that store writes at the top of the file.
      database.store(os,path);
    } catch(Exception ioe) {
      throw new PersistenceException("could not restore persistence");
    }
  }

  public boolean contains(String name) {
    return database.containsKey(name);
  }
   
  /**
   * The setters silently ignore any exception, such as a null name or value.
   */
  public void setString(String name,String value) {
    //"try" hides the NPE
    try {
      database.setProperty(name,value);
    } catch(Exception e) {}
  }

  public void setInt(String name,int value) {
    try {
      database.setProperty(name,Integer.toString(value));
    } catch(Exception e) {}
  }

  public void setFloat(String name,float value) {
    try {
      database.setProperty(name,Float.toString(value));
    } catch(Exception e) {}
  }

  public void setDouble(String name,double value) {
    try {
      database.setProperty(name,Double.toString(value));
    } catch(Exception e) {}
  }

  public void setBoolean(String name,boolean value) {
    try {
      database.setProperty(name,Boolean.toString(value));
    } catch(Exception e) {}
  }

  public String getString(String name) {
    String v=database.getProperty(name);
    // A missing key yields the empty string rather than null; the numeric getters return 0 and
    // getBoolean returns false. Callers need contains to tell an absent key from a stored default.
    if (v==null) return "";
    else return v;
  }

  public int getInt(String name) {
    String v=database.getProperty(name);
    if (v==null) return 0;
    else return TextToolkit.toDecInt(v);
  }

  public float getFloat(String name) {
    String v=database.getProperty(name);
    if (v==null) return 0;
    else return TextToolkit.toFloat(v);
  }

  public double getDouble(String name) {
    String v=database.getProperty(name);
    if (v==null) return 0;
    else return TextToolkit.toDouble(v);
  }

  public boolean getBoolean(String name) {
    String v=database.getProperty(name);
    if (v==null) return false;
    else return TextToolkit.toBoolean(v);
  }
}
