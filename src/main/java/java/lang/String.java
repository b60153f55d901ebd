/*
 * Declares the String API. Constructors take a string, char arrays, byte arrays with an optional
 * charset name or high byte, or a StringBuffer. Native methods cover length, character access,
 * comparison, searching, case conversion and conversion of primitives and objects. The bodies of
 * the native methods come from the runtime, not from Java code here.
 */
package java.lang;

public final class String implements java.lang.Comparable {
  public String(String original) { }
  public String(char value[]) { }
  public String(char value[], int offset, int count) { }
  public String(byte ascii[], int hibyte, int offset, int count) { }
  public String(byte ascii[], int hibyte) { }
  public String(byte bytes[], int offset, int length, String charsetName) { }
  public String(byte bytes[], String charsetName) { } 
  public String(byte bytes[], int offset, int length) { } 
  public String(byte bytes[]) { } 
  public String(StringBuffer buffer) { }
  public native int length();
  public native char charAt(int index);
  public native void getChars(int srcBegin, int srcEnd, char dst[], int dstBegin);
  /**
   * This getBytes overload copies into a caller-supplied array starting at dstBegin, while the two
   * overloads below return an array.
   */
  public native void getBytes(int srcBegin, int srcEnd, byte dst[], int dstBegin);
  public native byte[] getBytes(String charsetName); 
  public native byte[] getBytes();
  public native boolean equals(Object anObject);
  public native boolean equalsIgnoreCase(String anotherString);
  public native int compareTo(String anotherString);
  /**
   * The Object overload satisfies the Comparable interface the class declares, and the String
   * overload gives a typed comparison.
   */
  public native int compareTo(Object o);
  public native int compareToIgnoreCase(String str);
  public native boolean regionMatches(
    int toffset, String other, int ooffset, int len);
  public native boolean regionMatches(
    boolean ignoreCase, int toffset, String other, int ooffset, int len);
  /**
   * toffset is the index in this string where prefix matching starts.
   */
  public native boolean startsWith(String prefix, int toffset);
  public native boolean startsWith(String prefix);
  public native boolean endsWith(String suffix);
  public native int hashCode();
  public native int indexOf(int ch);
  public native int indexOf(int ch, int fromIndex);
  public native int lastIndexOf(int ch);
  public native int lastIndexOf(int ch, int fromIndex);
  public native int indexOf(String str);
  public native int indexOf(String str, int fromIndex);
  public native int lastIndexOf(String str);
  public native int lastIndexOf(String str, int fromIndex);
  public native String substring(int beginIndex);
  public native String substring(int beginIndex, int endIndex);
  public native String concat(String str);
  public native String replace(char oldChar, char newChar);
  public native String toLowerCase();
  public native String toUpperCase();
  public native String trim();
  public native String toString();
  public native char[] toCharArray();
  /**
   * valueOf and copyValueOf are static, so they are called on the class and build a string from
   * their argument.
   */
  public static native String valueOf(Object obj);
  public static native String valueOf(char data[]);
  public static native String valueOf(char data[], int offset, int count);
  public static native String copyValueOf(char data[], int offset, int count);
  public static native String copyValueOf(char data[]);
  public static native String valueOf(boolean b);
  public static native String valueOf(char c);
  public static native String valueOf(int i);
  public static native String valueOf(long l);
  public static native String valueOf(float f);
  public static native String valueOf(double d);
  public native String intern();
}
