/*
 * Signals a failed restore or backup as an IOException carrying only a message.
 */
package ch.oli4.persistence;

import java.io.IOException;

public class PersistenceException extends IOException {      
  
  // implementation/////////////////////////////////////////////////////////

  public PersistenceException(String message) {
    super(message);
  }
}
