package java.lang;

// Droid library: a method was passed an unsuitable argument.
public class IllegalArgumentException extends RuntimeException {
  public IllegalArgumentException() { super(); }
  public IllegalArgumentException(String s) { super(s); }
}
