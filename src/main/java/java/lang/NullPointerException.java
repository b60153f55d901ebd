package java.lang;

// Droid library: thrown by the VM when the program uses a null reference.
public class NullPointerException extends RuntimeException {
  public NullPointerException() { super(); }
  public NullPointerException(String s) { super(s); }
}
