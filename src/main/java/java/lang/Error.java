package java.lang;

// Droid library: serious problems a program should not try to catch.
public class Error extends Throwable {
  public Error() { super(); }
  public Error(String s) { super(s); }
}
