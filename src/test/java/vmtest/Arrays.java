/*
 * Three reports cover primitive arrays with narrowing element updates, reference arrays seen
 * through supertype views, and multi-dimensional arrays. Unassigned elements are read, so default
 * zeros and nulls are checked too.
 */
package vmtest;

import colony.common.DroidHandle;
import colony.common.MapPoint;

// Droid program for RunnerTest: arrays of every primitive type, of references and of several
// dimensions; the test compares the VM's report with the host JVM's.
public class Arrays {
    public static void main(DroidHandle h) {
        int n = 5;
        int[] a = new int[n];
        for (int i = 0; i < a.length; i++) a[i] = i * i;
        long[] la = new long[3];
        la[1] = -1L << 40;
        la[2] += la[1] * 2;
        double[] da = { 1.5, -2.25 };
        float[] fa = new float[2];
        fa[1] = 0.1f;
        char[] ca = { 'h', 'i' };
        ca[1]++;
        byte[] ba = new byte[2];
        // 255 narrows to byte -1; likewise ba[1] += 200 gives -56 and sa[0] *= 40000 gives 25536.
        ba[0] = (byte) (n + 250);
        ba[1] += 200;
        short[] sa = { -1, 300 };
        sa[0] *= 40000;
        boolean[] za = new boolean[3];
        za[1] = true;
        h.useAbility(null, null, a[4] + a[0] + " " + a.length + " " + la[0] + " " + la[1] + " " + la[2] + " "
            + (da[0] + da[1]) + " " + fa[0] + fa[1] + " " + new String(ca) + ca.length + " " + ba[0] + " " + ba[1]
            + " " + sa[0] + sa[1] + " " + za[0] + za[1]);
        String[] s = { "x", null, "z" };
        Object[] o = s;
        // o aliases s, so this store replaces s[1] with "y".
        o[1] = "y";
        MapPoint[] pts = new MapPoint[2];
        pts[1] = new MapPoint(1, 2);
        Object x = pts;
        // A MapPoint[] is an Object[] but not a String[]; the unset pts[0] prints null.
        h.useAbility(null, null, s[0] + s[1] + s[2] + " " + pts[0] + " " + pts[1].y + " " + (o instanceof String[])
            + (x instanceof Object[]) + (x instanceof String[]) + (x instanceof MapPoint[]));
        int[][] g = new int[3][4];
        g[2][3] = 7;
        int[][] jag = new int[2][];
        jag[1] = new int[] { 1, 2, 3 };
        String[][][] t = new String[2][3][];
        t[1][2] = new String[] { "deep" };
        long[][] lg = { { 1L }, { 2L, 3L } };
        char[][] cg = new char[n][n];
        cg[4][4] = 'q';
        Object[][] og = new Object[2][0];
        x = g;
        int sum = 0;
        for (int i = 0; i < g.length; i++)
            for (int j = 0; j < g[i].length; j++) sum += g[i][j] + i * j;
        // x now holds an int[][], which is also an Object[] because its elements are int[]
        // objects.
        h.useAbility(null, null, g.length + " " + g[0].length + " " + sum + " " + jag[0] + " " + jag[1][2] + " "
            + t[1][2][0] + t[0][0] + t[1].length + " " + (lg[1][0] + lg[1][1]) + " " + cg[4][4] + (int) cg[0][0] + " "
            + og[1].length + " " + (x instanceof int[][]) + (x instanceof Object[]));
    }
}
