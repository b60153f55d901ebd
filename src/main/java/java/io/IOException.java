package java.io;

// Droid library: an input or output operation failed.
public class IOException extends Exception {
  public IOException() { super(); }
  public IOException(String s) { super(s); }
}
