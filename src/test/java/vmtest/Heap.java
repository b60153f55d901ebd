package vmtest;

import colony.common.DroidHandle;

import java.util.Vector;

// Droid program for RunnerTest (run with a small heap): garbage that is dropped is collected, and
// live data past the heap size throws OutOfMemoryError into the program.
public class Heap {
    public static void main(DroidHandle h) {
        Runtime rt = Runtime.getRuntime();
        long before = rt.freeMemory();
        int sum = 0;
        for (int i = 0; i < 2000; i++) {
            int[] junk = new int[1000];
            junk[999] = i;
            sum += junk[999] - i;
        }
        h.useAbility(null, null, "dropped " + sum);
        Vector keep = new Vector();
        long held = before;
        try {
            while (true) {
                keep.addElement(new int[1000]);
                if (keep.size() == 3) held = rt.freeMemory();
            }
        } catch (OutOfMemoryError e) {
            int n = keep.size();
            keep = null;
            h.useAbility(null, null, "oom " + (n > 3) + " " + (held < before) + " " + (before <= rt.totalMemory()));
        }
        int[] again = new int[1000];
        h.useAbility(null, null, "again " + again.length);
    }
}
