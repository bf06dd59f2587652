/*
 * Checks the file round trip of PersistenceDefaultImpl: restore fails before the file exists, and
 * backup writes the values plus whatever a registered listener adds. A fresh instance then reads
 * everything back. The test also checks that repeated restore and backup do not pile up open file
 * descriptors, that missing keys read as empty values, and that a failed restore leaves the values
 * in memory untouched.
 */
package ch.oli4.persistence;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PersistenceDefaultImplTest {

  @Test
  public void firstRunCreatesTheFileThatTheNextRunReads() throws Exception {
    File f = new File(Files.createTempDirectory("settings").toFile(), "app.properties");
    PersistenceDefaultImpl first = new PersistenceDefaultImpl();
    try {
      first.restore(f.getPath());
      fail("no file yet");
    } catch (PersistenceException e) {
    }
    first.setString("name", "oli");
    first.setInt("count", -42);
    first.setFloat("ratio", 0.5f);
    first.setDouble("pi", Math.PI);
    first.setBoolean("on", true);
    // The listener runs during backup and adds saved=1, which the next instance is expected to
    // read back.
    Persistence.PersistenceListener l = p -> p.setInt("saved", 1);
    first.addPersistanceListener(l);
    first.backup();
    assertTrue(f.exists());

    PersistenceDefaultImpl next = new PersistenceDefaultImpl();
    next.restore(f.getPath());
    assertEquals("oli", next.getString("name"));
    assertEquals(-42, next.getInt("count"));
    assertEquals(0.5f, next.getFloat("ratio"), 0);
    assertEquals(Math.PI, next.getDouble("pi"), 0);
    assertTrue(next.getBoolean("on"));
    assertEquals(1, next.getInt("saved"));
    assertTrue(next.contains("name"));
    // restore and backup leave no file open
    int open = new File("/proc/self/fd").list().length;
    for (int i = 0; i < 20; i++) {
      next.restore(f.getPath());
      next.backup();
    }
    assertTrue(new File("/proc/self/fd").list().length < open + 20);

    // missing keys read as empty values
    assertFalse(next.contains("other"));
    assertEquals("", next.getString("other"));
    assertEquals(0, next.getInt("other"));
    assertFalse(next.getBoolean("other"));

    // a file that cannot be read keeps the values in place
    next.setString("name", "changed");
    try {
      next.restore(new File(f.getParentFile(), "missing").getPath());
      fail();
    } catch (PersistenceException e) {
    }
    // The failed restore did not overwrite the value changed in memory.
    assertEquals("changed", next.getString("name"));
  }
}
