package java.lang;

// Droid library: thrown by the VM when aastore is given an object of the wrong type.
public class ArrayStoreException extends RuntimeException {
  public ArrayStoreException() { super(); }
  public ArrayStoreException(String s) { super(s); }
}
