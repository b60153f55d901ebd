package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: static initialisers run once, on a class's first use, superclass
// first; the test compares the VM's report with the host JVM's.
public class Statics {
    static DroidHandle h;
    static int[] table = { 1, 2, 3 };

    static void say(String s) {
        h.useAbility(null, null, s);
    }

    static class Base {
        static int n;
        static {
            say("Base init");
            n = 10;
        }
    }

    static class Sub extends Base {
        static final String K = "const";
        static int m = twice();
        static long big = 1L << 40;

        static int twice() {
            say("Sub init " + n);
            return n * 2;
        }
    }

    static class Other {
        static {
            say("Other init");
        }

        static void touch() {
            say("touched");
        }
    }

    public static void main(DroidHandle d) {
        h = d;
        say("start " + Sub.K + table[2]);
        say("m " + Sub.m);
        Sub.m++;
        say("again " + Sub.m + " " + Base.n + " " + Sub.big);
        new Sub();
        Other.touch();
        Other.touch();
        say("end");
    }
}
