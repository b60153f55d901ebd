package java.lang;

// Droid library: text could not be parsed as a number.
public class NumberFormatException extends IllegalArgumentException {
  public NumberFormatException() { super(); }
  public NumberFormatException(String s) { super(s); }
}
