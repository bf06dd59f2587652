/*
 * Checks that Trace drops entries whose level is above the verbose level, and that each kept line
 * is an <e .../> element ending in CRLF. Setting the level is itself traced, and an exception is
 * written as its string form. With the buffer capped at two, one "..." line is kept and the rest
 * dropped. An auto-flush block size of one writes each entry to the file at once.
 */
package ch.oli4.trace;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TraceTest {

  @Test
  public void writesEntriesAtAndAboveItsLevel() throws Exception {
    Trace t = Trace.getInstance();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    t.setOutputStream(out);
    t.setVerboseLevel(3);
    t.addEntry(4, "too detailed");
    t.addEntry(3, "shown");
    t.addEntry(1, new IllegalStateException("failed"));
    t.flush();
    String s = out.toString();
    assertTrue(s.contains("m=\"set trace verbose-level 3\"/>\r\n"));
    assertTrue(s.contains("m=\"shown\"/>\r\n"));
    assertTrue(s.contains("m=\"java.lang.IllegalStateException: failed\""));
    assertFalse(s.contains("too detailed"));
    assertTrue(s.startsWith("<e t=\""));

    // a full buffer takes one "..." and then drops entries
    out.reset();
    t.setMaxNumberOfBufferedEntries(2);
    for (int i = 0; i < 5; i++)
      t.addEntry("entry " + i);
    t.flush();
    // Two kept entries and the single "..." marker give three lines.
    assertEquals(3, out.toString().split("\r\n").length);
    assertTrue(out.toString().contains("m=\"...\""));

    File f = File.createTempFile("trace", ".xml");
    t.setOutputFile(f.getPath());
    t.setAutoFlushBlockSize(1);
    t.addEntry("to the file");
    // No flush is called; a block size of one writes the entry straight away.
    assertTrue(new String(Files.readAllBytes(f.toPath())).contains("m=\"to the file\""));
    f.delete();
  }
}
