/*
 * Every append converts its argument to text, passes it to the inherited add and returns this, so
 * chained appends work.
 */
package java.lang;

// Droid library StringBuilder: string building, as javac's string concatenation and droid programs use it.
public final class StringBuilder extends AbstractStringBuilder {
  public StringBuilder() { }
  /**
   * A null String is added as the text "null", not skipped.
   */
  public StringBuilder append(String s) { add(s == null ? "null" : s); return this; }
  public StringBuilder append(Object o) { add(String.valueOf(o)); return this; }
  public StringBuilder append(char c) { add(c); return this; }
  public StringBuilder append(int i) { add(String.valueOf(i)); return this; }
  public StringBuilder append(long l) { add(String.valueOf(l)); return this; }
  public StringBuilder append(float f) { add(String.valueOf(f)); return this; }
  public StringBuilder append(double d) { add(String.valueOf(d)); return this; }
  /**
   * Booleans are written as literal text, without a call to String.valueOf.
   */
  public StringBuilder append(boolean b) { add(b ? "true" : "false"); return this; }
}
