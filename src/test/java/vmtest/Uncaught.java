package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: an exception nothing catches ends the program.
public class Uncaught {
    static void fail(DroidHandle h) {
        h.useAbility(null, null, "before");
        throw new RuntimeException("not caught");
    }

    public static void main(DroidHandle h) {
        fail(h);
        h.useAbility(null, null, "after");
    }
}
