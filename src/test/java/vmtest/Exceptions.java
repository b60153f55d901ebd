/*
 * main reports exceptions the program throws itself, then vm's label for each value 0 to 13, then
 * a loop whose finally runs on continue. vm raises one runtime failure per value and maps it to a
 * label through catch clauses ordered from specific to general.
 */
package vmtest;

import colony.common.DroidHandle;

// Droid program for RunnerTest: exceptions thrown by the program and by the VM, caught by type or
// supertype, with finally blocks; the test compares the VM's report with the host JVM's.
public class Exceptions {
    static class Oops extends Exception {
        int code;

        Oops(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    int field;

    /**
     * Throws at the bottom before any + 1 is added; depth(5) ends in Oops with "deep" and code 7.
     */
    static int depth(int n) throws Oops {
        if (n > 0) return depth(n - 1) + 1;
        throw new Oops("deep", 7);
    }

    static String vm(int what) {
        int zero = what - what;
        int[] small = new int[2];
        // Even values get a String, odd ones null: case 1 calls length on null, and case 6 casts a
        // String to Integer.
        Object o = what % 2 == 0 ? (Object) "text" : null;
        try {
            switch (what) {
            case 0: return "" + ((Exceptions) null).field;
            case 1: return "" + ((String) o).length();
            case 2: return "" + 5 / zero;
            case 3: return "" + 5L % zero;
            case 4: return "" + small[what];
            case 5: return "" + small[-what];
            case 6: return "" + (Integer) o;
            // zero - 1 is a negative size, as is zero - 2 in case 11.
            case 7: return "" + new int[zero - 1].length;
            case 8: Object[] strings = new String[1]; strings[0] = new Integer(1); return "stored";
            case 9: return "" + ((int[]) null).length;
            case 10: throw null;
            case 11: return "" + new Object[2][zero - 2];
            case 12: return "abc".substring(what);
            default: return "none";
            }
        } catch (NullPointerException e) {
            return "NPE";
        } catch (ArithmeticException e) {
            return "Arith";
        } catch (ArrayIndexOutOfBoundsException e) {
            // Cases 4 and 5 stop here and print true; a StringIndexOutOfBoundsException is not an
            // ArrayIndexOutOfBoundsException and reaches the last clause.
            return "AIOOBE " + (e instanceof IndexOutOfBoundsException);
        } catch (ClassCastException e) {
            return "CCE";
        } catch (RuntimeException e) {
            return e instanceof NegativeArraySizeException ? "NASE" : e instanceof ArrayStoreException ? "ASE"
                : e instanceof StringIndexOutOfBoundsException ? "SIOOBE" : "other";
        } finally {
            small[0]++;
        }
    }

    public static void main(DroidHandle h) {
        String r = "";
        try {
            depth(5);
        } catch (Oops e) {
            r += "caught " + e.getMessage() + " " + e.code;
        }
        try {
            try {
                throw new IllegalArgumentException("inner");
            } finally {
                r += " finally";
            }
        } catch (RuntimeException e) {
            r += " outer " + e.getMessage();
        }
        try {
            Object x = new Oops(null, 1);
            // Thrown through a static type of Exception yet caught as an Oops; its null message
            // joins as "null".
            throw (Exception) x;
        } catch (Exception e) {
            r += " " + (e instanceof Oops) + e.getMessage();
        }
        h.useAbility(null, null, r);
        String v = "";
        for (int i = 0; i < 14; i++) v += vm(i) + ";";
        h.useAbility(null, null, v);
        int loops = 0;
        // loops ends at 23: i = 0 adds 10 and 1, i = 1 continues but its finally still adds 1, and
        // i = 2 adds 10 and 1.
        for (int i = 0; i < 3; i++) {
            try {
                if (i == 1) continue;
                loops += 10;
            } finally {
                loops++;
            }
        }
        h.useAbility(null, null, "loops " + loops);
    }
}
