/*
 * Checks that Language returns the key itself until a language is set, and for unknown keys, and
 * the bundle's text once de_CH is set.
 */
package ch.oli4.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class LanguageTest {

  @Test
  public void translatesFromTheBundleOnceALanguageIsSet() {
    Language l = Language.getInstance();
    assertEquals("uiExitTitle", l.translate("uiExitTitle"));
    l.setLanguage("de", "CH");
    assertEquals("de", l.getLanguage());
    assertEquals("Exit", l.translate("uiExitTitle"));
    assertEquals("Home", l.translate("home"));
    assertEquals("noSuchWord", l.translate("noSuchWord"));
  }
}
