package java.lang;

// Droid library: thrown by the VM when checkcast fails.
public class ClassCastException extends RuntimeException {
  public ClassCastException() { super(); }
  public ClassCastException(String s) { super(s); }
}
