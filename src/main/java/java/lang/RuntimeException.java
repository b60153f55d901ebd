package java.lang;

// Droid library: exceptions that need no throws clause.
public class RuntimeException extends Exception {
  public RuntimeException() { super(); }
  public RuntimeException(String s) { super(s); }
}
