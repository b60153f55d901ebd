package java.lang;

// Droid library: the conditions a droid program may want to catch.
public class Exception extends Throwable {
  public Exception() { super(); }
  public Exception(String s) { super(s); }
}
