package java.lang;

// Droid library Integer. The VM's DroidHandle reads and writes the field "value" by name.
public final class Integer {
  private final int value;

  public Integer(int value) { this.value = value; }
  public int intValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return value; }
  public boolean equals(Object o) { return o instanceof Integer && ((Integer) o).value == value; }

  // Decimal digits with an optional sign; anything else, or overflow, is a NumberFormatException.
  public static int parseInt(String s) {
    if (s == null) throw new NumberFormatException("null");
    int n = s.length(), i = 0;
    boolean neg = n > 0 && s.charAt(0) == '-';
    if (n > 0 && (neg || s.charAt(0) == '+')) i++;
    if (i == n) throw new NumberFormatException("For input string: \"" + s + "\"");
    long r = 0;
    for (; i < n; i++) {
      char c = s.charAt(i);
      if (c < '0' || c > '9' || (r = r * 10 + (c - '0')) > 2147483648L)
        throw new NumberFormatException("For input string: \"" + s + "\"");
    }
    if (neg) r = -r;
    if (r > 2147483647L) throw new NumberFormatException("For input string: \"" + s + "\"");
    return (int) r;
  }
}
