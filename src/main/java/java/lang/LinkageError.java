package java.lang;

// Droid library: a class's dependency broke after it was compiled.
public class LinkageError extends Error {
  public LinkageError() { super(); }
  public LinkageError(String s) { super(s); }
}
