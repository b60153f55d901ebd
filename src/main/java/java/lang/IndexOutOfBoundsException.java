package java.lang;

// Droid library: an index was out of range.
public class IndexOutOfBoundsException extends RuntimeException {
  public IndexOutOfBoundsException() { super(); }
  public IndexOutOfBoundsException(String s) { super(s); }
}
