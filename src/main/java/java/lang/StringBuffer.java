/*
 * Each append turns its argument into text, adds it with the inherited add, and returns this so
 * calls can chain.
 */
package java.lang;

// Droid library StringBuffer: string building, as droid programs use it.
public final class StringBuffer extends AbstractStringBuilder {
  public StringBuffer() { }
  /**
   * A null String is added as the text "null".
   */
  public StringBuffer append(String s) { add(s == null ? "null" : s); return this; }
  public StringBuffer append(Object o) { add(String.valueOf(o)); return this; }
  public StringBuffer append(char c) { add(c); return this; }
  public StringBuffer append(int i) { add(String.valueOf(i)); return this; }
  public StringBuffer append(double d) { add(String.valueOf(d)); return this; }
}
