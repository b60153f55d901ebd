package java.lang;

// Droid library: thrown by the VM for an array index out of range.
public class ArrayIndexOutOfBoundsException extends IndexOutOfBoundsException {
  public ArrayIndexOutOfBoundsException() { super(); }
  public ArrayIndexOutOfBoundsException(String s) { super(s); }
}
