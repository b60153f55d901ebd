package java.lang;

// Droid library: thrown into the program when its live data would pass the droid's heap size.
public class OutOfMemoryError extends VirtualMachineError {
  public OutOfMemoryError() { super(); }
  public OutOfMemoryError(String s) { super(s); }
}
