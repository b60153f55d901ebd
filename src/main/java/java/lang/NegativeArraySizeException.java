package java.lang;

// Droid library: thrown by the VM when an array is made with a negative size.
public class NegativeArraySizeException extends RuntimeException {
  public NegativeArraySizeException() { super(); }
  public NegativeArraySizeException(String s) { super(s); }
}
