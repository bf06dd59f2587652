/*
 * Collects timestamped messages in a list and writes them, oldest first, to an output stream, one
 * XML-like line each. A single shared instance comes from getInstance. Messages wait in the list
 * until flush is called. When the auto-flush block size is above zero, they are also written once
 * the list reaches that size. The list is capped at the configured maximum plus one marker entry.
 * An output stream must be set, directly or through setOutputFile, before anything is flushed.
 */
package ch.oli4.trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
   This class provides tracing to enable debugging in productive environments.
   Makes use of the singleton-pattern.
*/

public class Trace {         
  // singleton/////////////////////////////////////////////
  
  private static Trace trace;
  
  private Trace() {
    entries=new LinkedList();
  } 
  
  public static Trace getInstance() {
    if (trace==null)
      trace=new Trace();
    
    return trace;
  }
  
  // members////////////////////////////////////////////

  private List entries;
  
  // methods////////////////////////////////////////////
     
  public class TraceEntry {
    /**
     * Captured when the entry is created rather than when it is flushed, so the written time is
     * the moment addEntry ran.
     */
    public long timeStamp=System.currentTimeMillis();
    public String message;
    
    public TraceEntry(String message) {
      this.message=message;
    }
  }
    
  private int maxNumberOfEntries=10000;
  
  public int getMaxNumberOfBufferedEntries() {
    return maxNumberOfEntries;
  }
  
  public void setMaxNumberOfBufferedEntries(int maxNumberOfEntries) {
    this.maxNumberOfEntries=maxNumberOfEntries;
  }
  
  private void tryToFlush() {
    // A block size of zero or less turns automatic flushing off. With 50, the add that brings the
    // list to 50 entries writes them all out.
    if (autoFlushBlockSize>0) {
    	if (entries.size()>=autoFlushBlockSize)
    		flush();
    }
  }
  
  public void addEntry(String message) {
    // Below the cap the entry is kept. Exactly at the cap, one "..." marker is added instead,
    // giving max+1 entries; from then on neither branch holds, so messages are dropped until a
    // flush empties the list. With the default 10000, the 10001st call stores "..." and the
    // 10002nd is lost.
    if (entries.size()<maxNumberOfEntries) {
      // store message into the queue
      entries.add(new TraceEntry(message));
      tryToFlush();
    } else if (entries.size()==maxNumberOfEntries) {
        // there are to many messages in the queue
        // insert something to indicate this problem
        entries.add(new TraceEntry("..."));
    }
  }
  
  public void addEntry(int level,String message) {
    if (isVerboseLevel(level)) addEntry(message);
  }
  
  public void addEntry(Throwable exception) {
    if (entries.size()<maxNumberOfEntries) {
        // store exception into the queue
        entries.add(new TraceEntry(exception.toString()));
        tryToFlush();
    } else if (entries.size()==maxNumberOfEntries) {
        // there are to many messages in the queue
        // insert something to indicate this problem
        entries.add(new TraceEntry("..."));           
    }    
  } 
  
  public void addEntry(int level,Throwable exception) {
    if (isVerboseLevel(level)) addEntry(exception);
  }
      
  private int verboseLevel=0;
         
  public void setVerboseLevel(int level) {
    verboseLevel=level;     
    // The change itself is always recorded, whatever the new level.
    addEntry("set trace verbose-level "+level);
  }

  public boolean isVerboseLevel(int level) {
    // A message passes when its level is at or below the configured one; with the default 0, only
    // level 0 and lower is recorded.
    if (level<=verboseLevel)     
      return true;        
    return false;
  }
    
  // interface////////////////////////////////////////////////////
  
  private static DateFormat dateFormat=DateFormat.getDateTimeInstance(
     DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.GERMAN);    
    
  /**
   * Formats with the shared medium German date-time pattern.
   */
  public static String timeStampToString(long timeStamp) {
    return dateFormat.format(new Date(timeStamp));
  }
  
  // implementation///////////////////////////////////////////////
  
  private OutputStream outputStream;
   
  private static final byte[] PREFIX_TIME="<e t=\"".getBytes();
  private static final byte[] PREFIX_MESSAGE="\" m=\"".getBytes();
  private static final byte[] SUFFIX="\"/>\r\n".getBytes();
  
  private int autoFlushBlockSize=0;
   
  /**
   * Entries are removed from the front as they are written, so after a failing write the entries
   * not yet written stay in the list. Each becomes a line of the form <e t="time" m="message"/>
   * followed by CR LF, in the platform's default charset.
   */
  public void flush() {
  	try {      
      while(entries.size()>0) {
        TraceEntry e=(TraceEntry)entries.remove(0);
                
        outputStream.write(PREFIX_TIME);
        outputStream.write(timeStampToString(e.timeStamp).getBytes());
        outputStream.write(PREFIX_MESSAGE);
        outputStream.write(e.message.getBytes());           
        outputStream.write(SUFFIX);           
      }
      
      outputStream.flush();
    } catch(IOException ioe) {
    	ioe.printStackTrace();
    }  	
  }
   
  public void setAutoFlushBlockSize(int blockSize) {
  	autoFlushBlockSize=blockSize;
  }
  
  public OutputStream getOutputStream() {
  	return outputStream;
  }
  
  public void setOutputStream(OutputStream os) {
  	outputStream=os;
  }
  
  public void setOutputFile(String fileName) {
    if (fileName!=null)
      try {
        File f=new File(fileName);
        // start a new file once the old one grew too large
        if (f.length()>10000000) {
          f.delete();
        }
        f.createNewFile();
        setOutputStream(new FileOutputStream(f,true));
      } catch(Exception e) {
        e.printStackTrace();
      }
  }      
}
