/*
 * Each useAbility string gathers expressions at the edges of Java's numeric rules: overflow,
 * truncating division, oversized shift counts, infinities, NaN, signed zero and narrowing casts.
 * Locals such as i keep their updated values from one group to the next.
 */
package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: arithmetic of each primitive type and the conversions between
// them, reported through useAbility; the test compares the VM's report with the host JVM's.
public class Arith {
    public static void main(DroidHandle h) {
        // Non-final locals, so the VM, not the compiler, evaluates these expressions.
        int i = 2147483647, j = -7, k = 3, z = 0;
        // i + 1 wraps to -2147483648, j / k is -2 and j % k is -1, k << 33 is 6 because an int
        // shift uses only five count bits, and i += 1000 leaves i wrapped at -2147482649 for the
        // later groups.
        h.useAbility(null, null, "int " + (i + 1) + " " + i * 2 + " " + j / k + " " + j % k + " "
            + (j >> 1) + " " + (j >>> 28) + " " + (j << 30) + " " + (k << 33) + " " + (-i - 1) / -1
            + " " + (i & j | k ^ 5) + " " + ~j + " " + -j + " " + (i += 1000) + " " + (k > j) + " " + i++ + i--);
        long l = 9223372036854775807L, m = -5, n = 100000L;
        h.useAbility(null, null, "long " + (l + 1) + " " + l * 3 + " " + m / 2 + " " + m % 3 + " " + (m >> 1)
            + " " + (m >>> 60) + " " + (m << 62) + " " + (l >>> k) + " " + (l ^ m) + " " + (l > m) + " " + (m == -5)
            + " " + n * n * n + " " + (long) i * 2 + " " + (int) 4294967297L * (z + 1) + " " + (int) l + " " + (l & 0xFFL));
        float f = 1.5f, g = -0.0f, fz = z;
        // (long) (f * 1e20f) saturates at Long.MAX_VALUE, and (double) 0.1f shows the float's
        // binary value rather than 0.1.
        h.useAbility(null, null, "float " + f / fz + " " + g / f + " " + fz / fz + " " + 5.5f % 2f + " " + f * 3.25f
            + " " + (int) -f + " " + (long) (f * 1e20f) + " " + (double) 0.1f + " " + (float) i + " " + (f > fz / fz)
            + " " + (float) l + " " + (g == 0) + " " + -f);
        double d = 0.1, e = 1e308, dz = z, nan = dz / dz;
        // (int) nan is 0, (int) (e / 1e288) saturates at Integer.MAX_VALUE, and of the four NaN
        // comparisons only != is true.
        h.useAbility(null, null, "double " + (d + 0.2) + " " + e * 10 + " " + -e * 10 + " " + d / dz + " " + nan
            + " " + d % 0.03 + " " + (int) nan + " " + (int) (e / 1e288) + " " + (long) -e + " " + (int) -2.7 * (k - 2)
            + " " + (long) (d * 29) + " " + (float) d + " " + Math.sqrt(2.0 * k) + " " + (nan < 1) + (nan > 1) + (nan == nan)
            + (nan != nan) + " " + (d < e) + " " + 1e-4 * k + " " + (double) l + " " + 3 * k / 2.0);
        // Rounded to float, as the host's intrinsics may differ from the VM's StrictMath in the last bit
        h.useAbility(null, null, "math " + (float) Math.sin(d) + " " + (float) Math.cos(d) + " " + (float) Math.tan(d)
            + " " + (float) Math.asin(d) + " " + (float) Math.acos(d) + " " + (float) Math.atan(d) + " " + (float) Math.exp(d)
            + " " + (float) Math.log(d) + " " + Math.IEEEremainder(7, 4) + " " + Math.ceil(-2.5) + " " + Math.rint(2.5));
        System.out.println(Math.floor(2.7) + " " + Math.atan2(1, 1) + " " + Math.pow(2, 10));
        char c = 'A';
        byte b = 127;
        short s = 32767;
        // c becomes 'C'; b and s wrap to -128 and -32768.
        c += 2;
        b++;
        s += 1;
        int big = 200 + k;
        // (short) 1e10 first saturates to Integer.MAX_VALUE, whose low 16 bits give -1, before the
        // multiply by k.
        h.useAbility(null, null, "small " + (c + 1) + " " + (char) (c + 1) + c + " " + (int) (char) j + " " + b
            + " " + (byte) big + " " + b * 2 + " " + (byte) i + " " + s + " " + (short) (65535 + z) + " " + (short) j
            + " " + (char) 0x263A + " " + (byte) -f + " " + (short) 1e10 * k + " " + (char) (c - 'A' + '0'));
        String w = "";
        for (int x = -1; x < 6; x++) {
            switch (x) {
            case 0: w += "zero "; break;
            case 1: case 2: w += "small "; break;
            case 4: w += "four "; break;
            default: w += "other ";
            }
            // x * 1000 never reaches 100000; x = 3 adds "other t ".
            switch (x * 1000) {
            case -1000: w += "m "; break;
            case 3000: w += "t "; break;
            case 100000: w += "never "; break;
            default: w += x;
            }
        }
        h.useAbility(null, null, w);
    }
}
