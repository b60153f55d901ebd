/*
 * Keeps appended characters in a char array; length, charAt and toString see only the first count
 * characters.
 */
package java.lang;

// Droid library: the growing character buffer behind StringBuilder and StringBuffer.
abstract class AbstractStringBuilder {
  char[] value = new char[16];
  int count;

  void add(String s) {
    int n = s.length();
    grow(n);
    s.getChars(0, n, value, count);
    count += n;
  }

  void add(char c) {
    grow(1);
    value[count++] = c;
  }

  private void grow(int n) {
    if (count + n <= value.length) return;
    // The new array is twice the needed length: 10 chars in 16 slots plus 8 more gives 36 slots.
    char[] v = new char[(count + n) * 2];
    for (int i = 0; i < count; i++) v[i] = value[i];
    value = v;
  }

  public int length() { return count; }

  public char charAt(int index) {
    if (index < 0 || index >= count) throw new StringIndexOutOfBoundsException(index);
    return value[index];
  }

  public String toString() { return new String(value, 0, count); }
}
