package java.lang;

// Droid library: thrown by the VM on integer division or remainder by zero.
public class ArithmeticException extends RuntimeException {
  public ArithmeticException() { super(); }
  public ArithmeticException(String s) { super(s); }
}
