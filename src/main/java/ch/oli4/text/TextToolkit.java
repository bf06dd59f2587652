/*
 * Static helpers turn text into int, float, double or boolean; only the int and boolean parsers
 * trim whitespace first.
 */
package ch.oli4.text;

/**
   Converts texts to the values they stand for.
 */

public class TextToolkit {

  public static int toDecInt(String s) {
    return Integer.parseInt(s.trim());
  }

  public static float toFloat(String s) {
    return Float.parseFloat(s);
  }

  public static double toDouble(String s) {
    return Double.parseDouble(s);
  }

  public static boolean toBoolean(String s) {
    return Boolean.parseBoolean(s.trim());
  }
}
