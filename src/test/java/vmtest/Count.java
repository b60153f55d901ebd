package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: counts for ever, reporting each number, so the test can see where
// an instruction budget stopped it and that the next run goes on from there.
public class Count {
    public static void main(DroidHandle h) {
        for (int n = 0;; n++) h.useAbility(null, null, "" + n);
    }
}
