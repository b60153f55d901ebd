package java.lang;

// The droid VM's native maths and bit conversions, served by the builtin NativeClass; each
// declaration matches a key of its methodMap (descriptor followed by name).
public final class Native {
  private Native() { }
  public static native long doubleToLongBits(double d);
  public static native double longBitsToDouble(long l);
  public static native long doubleToRawLongBits(double d);
  public static native int floatToIntBits(float f);
  public static native int floatToRawIntBits(float f);
  public static native float intBitsToFloat(int i);
  public static native double sin(double a);
  public static native double cos(double a);
  public static native double tan(double a);
  public static native double asin(double a);
  public static native double acos(double a);
  public static native double atan(double a);
  public static native double exp(double a);
  public static native double log(double a);
  public static native double sqrt(double a);
  public static native double IEEEremainder(double a, double b);
  public static native double ceil(double a);
  public static native double floor(double a);
  public static native double rint(double a);
  public static native double atan2(double y, double x);
  public static native double pow(double a, double b);
}
