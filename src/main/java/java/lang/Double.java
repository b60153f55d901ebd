package java.lang;

// Droid library Double. The VM's DroidHandle reads and writes the field "value" (the bits) by name.
public final class Double {
  private static final double[] TEN = { 1e0, 1e1, 1e2, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8, 1e9, 1e10,
    1e11, 1e12, 1e13, 1e14, 1e15, 1e16, 1e17, 1e18, 1e19, 1e20, 1e21 };
  private final double value;

  public Double(double value) { this.value = value; }
  public double doubleValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() {
    long b = Native.doubleToLongBits(value);
    return (int) (b ^ (b >>> 32));
  }
  public boolean equals(Object o) {
    return o instanceof Double && Native.doubleToLongBits(((Double) o).value) == Native.doubleToLongBits(value);
  }

  /**
   * Reads decimal text as String.valueOf(double) writes it ("12.5", "-0.0", "1.0E-4", "NaN",
   * "Infinity"), and plain decimals with or without a point or an exponent. The digits and the
   * power of ten are joined in one rounding step; when the text is what String.valueOf gives,
   * the neighbouring doubles are tried so that the text reads back to the double it came from.
   */
  public static double parseDouble(String text) {
    String s = text.trim();
    int n = s.length(), i = 0;
    boolean neg = n > 0 && s.charAt(0) == '-';
    if (n > 0 && (neg || s.charAt(0) == '+')) i++;
    String rest = s.substring(i);
    if (rest.equals("NaN")) return 0.0 / 0.0;
    if (rest.equals("Infinity")) return neg ? -1.0 / 0.0 : 1.0 / 0.0;
    long m = 0;
    int e = 0, digits = 0;
    boolean dot = false;
    char c = 0;
    for (; i < n; i++) {
      c = s.charAt(i);
      if (c == '.' && !dot) {
        dot = true;
      } else if (c >= '0' && c <= '9') {
        digits++;
        if (m < 100000000000000000L) {
          m = m * 10 + (c - '0');
          if (dot) e--;
        } else if (!dot) {
          e++;
        }
      } else {
        break;
      }
    }
    if (digits == 0) throw new NumberFormatException("For input string: \"" + text + "\"");
    if (i < n) {
      if (c != 'e' && c != 'E' || i + 1 == n) throw new NumberFormatException("For input string: \"" + text + "\"");
      String x = s.substring(s.charAt(i + 1) == '+' ? i + 2 : i + 1);
      e += x.length() > 4 ? (x.charAt(0) == '-' ? -9999 : 9999) : Integer.parseInt(x);
    }
    double d = m;
    int x = e < 0 ? -e : e;
    if (e < -300) {
      d /= 1e22;
      x -= 22;
    }
    double p = TEN[x % 22];
    for (; x >= 22; x -= 22) p *= 1e22;
    d = e < 0 ? d / p : d * p;
    if (neg) d = -d;
    if (m != 0 && !String.valueOf(d).equals(s)) {
      long b = Native.doubleToLongBits(d);
      for (int k = -1; k <= 1; k += 2) {
        double t = Native.longBitsToDouble(b + k);
        if (String.valueOf(t).equals(s)) return t;
      }
    }
    return d;
  }
}
