package java.lang;

// Droid library: a string index was out of range.
public class StringIndexOutOfBoundsException extends IndexOutOfBoundsException {
  public StringIndexOutOfBoundsException() { super(); }
  public StringIndexOutOfBoundsException(String s) { super(s); }
  public StringIndexOutOfBoundsException(int index) { super("String index out of range: " + index); }
}
