/*
 * Reports Vector insertion, removal and equals-based search, a seeded Random sequence, and boxed
 * types' toString, hashCode and equals. A fixed seed gives the sequence set by Random's algorithm,
 * so host and VM agree. The closing print and println overloads write to System.out.
 */
package vmtest;

import colony.common.DroidHandle;

import java.util.Random;
import java.util.Vector;

// Droid program for RunnerTest: the library's Vector, Random and boxed types, and System.out; the
// test compares the VM's report and printout with the host JVM's.
public class Lib {
    public String toString() {
        return "Lib!";
    }

    public static void main(DroidHandle h) {
        Vector v = new Vector();
        for (int i = 0; i < 25; i++) v.addElement(new Integer(i * 3));
        v.add(0, "first");
        v.add(2, new Double(0.5));
        // Before this, 0.5 sits at index 2 after "first" and Integer 0; removing index 1 keeps 0
        // in gone and leaves 26 elements, the last being 72.
        Object gone = v.remove(1);
        // contains uses equals, so the new Integer(72) and Double(0.5) objects are found.
        String r = v.size() + " " + gone + " " + v.elementAt(0) + v.elementAt(1) + v.elementAt(25) + " "
            + v.contains(new Integer(72)) + v.contains(new Integer(73)) + v.contains(new Double(0.5)) + v.isEmpty();
        while (!v.isEmpty()) v.remove(v.size() - 1);
        h.useAbility(null, null, r + " " + v.size() + v.isEmpty());
        Random rnd = new Random(42);
        String s = "";
        for (int i = 0; i < 6; i++) s += rnd.nextInt(500) + "," + rnd.nextInt(64) + " ";
        h.useAbility(null, null, s);
        Object[] boxes = { new Integer(-5), new Long(1L << 40), new Double(-2.5), new Float(0.25f), new Boolean(true),
            new Byte((byte) -3), new Character('c'), new Short((short) 300) };
        String bx = "";
        for (int i = 0; i < boxes.length; i++)
            bx += boxes[i] + "/" + boxes[i].hashCode() + "/" + boxes[i].equals(boxes[i]) + boxes[i].equals(boxes[(i + 1) % 8]) + " ";
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ.
        h.useAbility(null, null, bx + new Integer(7).equals(new Integer(7)) + new Double(0.0).equals(new Double(-0.0))
            + new Integer(9).intValue() + new Double(1.5).doubleValue() + new Boolean(false).booleanValue());
        char[] chars = { 'o', 'k' };
        System.out.print(true);
        System.out.print('c');
        System.out.print(1.25);
        System.out.print(0.5f);
        System.out.print(-3);
        System.out.print(1L << 40);
        System.out.print(new Lib());
        System.out.print("s");
        System.out.print(chars);
        System.out.println();
        System.out.println(false);
        System.out.println('d');
        System.out.println(2.5e-7);
        System.out.println(1.5f);
        System.out.println(42);
        System.out.println(-1L);
        System.out.println(new Lib());
        // The cast selects println(Object), printing "null"; uncast, null would match both char[]
        // and String and not compile.
        System.out.println((Object) null);
        System.out.println(chars);
        System.out.println("line " + new Lib());
        System.out.flush();
    }
}
