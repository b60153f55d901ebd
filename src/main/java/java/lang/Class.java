/*
 * Declares Class with a private constructor and native name lookups.
 */
package java.lang;

public final class Class {
  private Class() { }
  public native String toString();
  public native String getName();
}
