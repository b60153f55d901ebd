package java.util;

// Droid library Random: the 48-bit linear congruential generator that the Random API documents,
// so a seed gives the same numbers as on any Java platform.
public class Random {
  private static final long MULTIPLIER = 0x5DEECE66DL;
  private static final long MASK = (1L << 48) - 1;
  private long seed;

  public Random(long seed) { this.seed = (seed ^ MULTIPLIER) & MASK; }

  protected int next(int bits) {
    seed = (seed * MULTIPLIER + 0xBL) & MASK;
    return (int) (seed >>> (48 - bits));
  }

  public int nextInt(int bound) {
    if (bound <= 0) throw new IllegalArgumentException("bound must be positive");
    if ((bound & -bound) == bound) return (int) ((bound * (long) next(31)) >> 31);
    int bits, val;
    do {
      bits = next(31);
      val = bits % bound;
    } while (bits - val + (bound - 1) < 0);
    return val;
  }
}
