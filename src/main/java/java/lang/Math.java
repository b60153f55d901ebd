/*
 * Each public static method passes its arguments unchanged to the same-named native method in
 * Native and returns that result as is. The results therefore depend only on how the VM's builtin
 * serves those natives.
 */
package java.lang;

// Droid library Math: the functions droid programs use, computed by java/lang/Native.
public final class Math {
  /**
   * The private constructor stops instances from being made, since every member is static.
   */
  private Math() { }
  public static double sin(double a) { return Native.sin(a); }
  public static double cos(double a) { return Native.cos(a); }
  public static double tan(double a) { return Native.tan(a); }
  public static double asin(double a) { return Native.asin(a); }
  public static double acos(double a) { return Native.acos(a); }
  public static double atan(double a) { return Native.atan(a); }
  public static double exp(double a) { return Native.exp(a); }
  public static double log(double a) { return Native.log(a); }
  public static double sqrt(double a) { return Native.sqrt(a); }
  public static double IEEEremainder(double f1, double f2) { return Native.IEEEremainder(f1, f2); }
  public static double ceil(double a) { return Native.ceil(a); }
  public static double floor(double a) { return Native.floor(a); }
  public static double rint(double a) { return Native.rint(a); }
  /**
   * The y argument comes first and is passed in that order to Native.atan2.
   */
  public static double atan2(double y, double x) { return Native.atan2(y, x); }
  public static double pow(double a, double b) { return Native.pow(a, b); }
}
