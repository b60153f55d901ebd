package java.lang;

// Droid library Math: the functions droid programs use, computed by java/lang/Native.
public final class Math {
  private Math() { }
  public static double sqrt(double a) { return Native.sqrt(a); }
}
