package java.io;

// Droid library: thrown by the VM's String when a character set is not supported.
public class UnsupportedEncodingException extends IOException {
  public UnsupportedEncodingException() { super(); }
  public UnsupportedEncodingException(String s) { super(s); }
}
