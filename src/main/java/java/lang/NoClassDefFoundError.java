package java.lang;

// Droid library: thrown by the VM when a class the program uses cannot be found.
public class NoClassDefFoundError extends LinkageError {
  public NoClassDefFoundError() { super(); }
  public NoClassDefFoundError(String s) { super(s); }
}
