/*
 * Reports concatenation of every operand type with common String queries, StringBuffer and
 * StringBuilder appends, number parsing with double round trips, and a switch on strings. Indices
 * in the first report follow from the exact text built into c.
 */
package vmtest;

import colony.common.DroidHandle;
import colony.common.MapPoint;

// Droid program for RunnerTest: strings, their building and parsing; the test compares the VM's
// report with the host JVM's.
public class Strings {
    public static void main(DroidHandle h) {
        String a = "colony", b = "Droid";
        Object none = null;
        // c is "colonyDroid42x2.5true71.5nullf": 7L and 1.5f print without suffixes, null joins as
        // "null", and 'a' + 5 is 'f'.
        String c = a + b + 42 + 'x' + 2.5 + true + 7L + 1.5f + none + (char) ('a' + b.length());
        // With c 30 characters long, substring(24) is "5nullf"; compareTo gives 'c' minus 'D', 31.
        h.useAbility(null, null, c + " " + c.length() + " " + c.charAt(3) + c.indexOf("Droid") + c.indexOf('x')
            + c.indexOf("zz") + " " + c.substring(2, 5) + c.substring(24) + " " + a.equals("colo" + "ny".trim())
            + a.equals(b) + a.equals(none) + " " + b.toUpperCase() + " " + a.compareTo(b) + " " + c.startsWith(a)
            + c.endsWith("nullf") + " " + c.lastIndexOf('l') + " " + a.replace('o', '0') + a.concat(b) + " "
            + a.hashCode() + " " + "  pad ".trim() + "|");
        StringBuffer sb = new StringBuffer();
        // The buffer ends as "sb:12-null0.5", 13 characters.
        sb.append("sb:").append(12).append('-').append(none).append(0.5);
        StringBuilder big = new StringBuilder();
        // Letters repeat every 26, so index 39 is 'n'.
        for (int i = 0; i < 40; i++) big.append((char) ('a' + i % 26));
        h.useAbility(null, null, sb.toString() + " " + sb.length() + " " + big + " " + big.length() + big.charAt(39));
        double sum = 0.1 + 0.2, tiny = 1.0E-4 / 3, odd = 2.0 / 11;
        MapPoint p = new MapPoint(odd, sum), q = MapPoint.parse(p.toString());
        // parseInt accepts a leading plus; the == tests check that a double's text parses back to
        // exactly that double.
        String parsed = Integer.parseInt("-123") + 1 + " " + Integer.parseInt("+2147483647") + " "
            + (Double.parseDouble(String.valueOf(sum)) == sum) + (Double.parseDouble(String.valueOf(tiny)) == tiny)
            + (Double.parseDouble("" + odd) == odd)
            + " " + Double.parseDouble("1.0E-4") + " " + Double.parseDouble("-0.0") + Double.parseDouble("2.5e3") + " "
            + p + " " + (q.x == p.x) + (q.y == p.y) + q;
        try {
            Integer.parseInt("12x");
        } catch (NumberFormatException e) {
            parsed += " nfe";
        }
        h.useAbility(null, null, parsed);
        String w = "";
        String[] keys = { "Hemlock", "Scion", "Beetle" };
        for (int i = 0; i < keys.length; i++) {
            switch (keys[i]) {
            case "Hemlock": w += "H"; break;
            case "Scion": w += "S"; break;
            // "Beetle" matches no label, so w ends as "HS?".
            default: w += "?";
            }
        }
        h.useAbility(null, null, w);
    }
}
