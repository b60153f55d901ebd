/*
 * Represents a JVM array for the interpreter. Elements live in a long array, and instanceof checks
 * walk the descriptor. Method calls resolve either to the one builtin, clone, or to the shared
 * Object part. callMethod wraps the call in a DispatchFrame, which later invokes call with the
 * copied argument words. getRefs and getFootprint report the element references and an estimated
 * size in bytes.
 */
package maximum.jvm.builtintypes;

import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.utility.Integers;

/**
 * An array; its class name is its descriptor, e.g. "[I" or "[Ljava/lang/String;". Every element
 * is kept as a long (a reference, or a primitive value or its raw bits).
 */
public class ArrayInstance implements ReferenceType, Dispatch {
    /**
     * Method numbers select the case in call. Clone is the only array method, and like every key
     * it is written as descriptor followed by name.
     */
    private static final int M_CLONE = 0;
    private static final Hashtable methodMap = new Hashtable();
    static {
        methodMap.put("()Ljava/lang/Object;clone", Integers.getInt(M_CLONE));
    }

    public long[] array;
    /** The element class of an array of objects other than Object, which aastore checks; else null. */
    public final String elementClass;
    private final String descriptor;
    private final int id;
    private final HeapManager hm;

    public ArrayInstance(int id, String descriptor, int length, HeapManager hm) {
        this.id = id;
        this.descriptor = descriptor;
        this.hm = hm;
        array = new long[length];
        // Only arrays of a named class other than Object record an element class.
        // "[Ljava/lang/String;" gives "java/lang/String", while "[I", "[[I" and
        // "[Ljava/lang/Object;" give null.
        elementClass = descriptor.charAt(1) != 'L' || descriptor.equals("[Ljava/lang/Object;") ? null
            : descriptor.substring(2, descriptor.length() - 1);
    }

    /** Whether the elements are references. */
    public boolean holdsRefs() {
        char c = descriptor.charAt(1);
        return c == 'L' || c == '[';
    }

    public int getFootprint() {
        int size;
        switch (descriptor.charAt(1)) {
        case 'Z': case 'B': size = 1; break;
        case 'C': case 'S': size = 2; break;
        case 'J': case 'D': size = 8; break;
        default: size = 4;
        }
        // The size is sixteen bytes plus the element width taken from the descriptor's second
        // character. For example, "[C" of length 10 gives 16 + 2*10 = 36; int, float and reference
        // elements count 4.
        return 16 + size * array.length;
    }

    public Vector getRefs() {
        Vector v = new Vector();
        if (holdsRefs()) {
            for (int i = 0; i < array.length; i++) {
                // Zero is the null reference, so empty slots are skipped, and a primitive array
                // reports no references at all.
                if (array[i] != 0) {
                    v.add(Integers.getInt((int) array[i]));
                }
            }
        }
        return v;
    }

    public int getRefId() {
        return id;
    }

    public String getQName() {
        return descriptor;
    }

    public int instanceOf(String name) {
        return isA(hm, descriptor, name) ? 1 : 0;
    }

    /** Whether an array of descriptor from is an instance of to (a class name or an array descriptor). */
    static boolean isA(HeapManager hm, String from, String to) {
        if (from.equals(to)) {
            return true;
        }
        if (to.charAt(0) != '[') {
            return to.equals("java/lang/Object") || to.equals("java/lang/Cloneable")
                || to.equals("java/io/Serializable");
        }
        char f = from.charAt(1);
        char t = to.charAt(1);
        // A nested target matches only an array of arrays. One level is stripped from each side,
        // so "[[Ljava/lang/String;" against "[[Ljava/lang/Object;" recurses to
        // "[Ljava/lang/String;" against "[Ljava/lang/Object;".
        if (t == '[') {
            return f == '[' && isA(hm, from.substring(1), to.substring(1));
        }
        // A primitive element type matches only the identical descriptor, which the first test
        // handles. So "[I" is never an instance of "[J" or "[Ljava/lang/Object;".
        if (t != 'L' || (f != 'L' && f != '[')) {
            return false;
        }
        String tc = to.substring(2, to.length() - 1);
        if (f == '[') {
            // An array of arrays checks its element array against the target class. "[[I" to
            // "[Ljava/lang/Object;" asks whether "[I" is a java/lang/Object, which the non-array
            // branch answers true.
            return isA(hm, from.substring(1), tc);
        }
        return hm.isA(from.substring(2, from.length() - 1), tc);
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Arrays have no field " + name);
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Arrays have no field " + name);
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        Integer m = (Integer) methodMap.get(name);
        // Any name other than clone, such as hashCode, goes to the shared Object part with the
        // same stack window.
        if (m == null) {
            return ObjectInstance.PART.callMethod(hm, name, stack, top, words);
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType getSuper() {
        return ObjectInstance.PART;
    }

    /** The characters of a char array. */
    public String arrayToString() {
        char[] c = new char[array.length];
        for (int i = 0; i < c.length; i++) {
            // Each element word is narrowed to a char.
            c[i] = (char) array[i];
        }
        return new String(c);
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException {
        // Each builtin call spends one instruction of the slice budget.
        top[0]--;
        if (method != M_CLONE) {
            throw new InternalError("Method dispatched but not handled in ArrayInstance: " + method);
        }
        int ref = hm.newArray(descriptor, array.length);
        // The copy is word for word, so a cloned array of objects holds the same references as the
        // source array.
        System.arraycopy(array, 0, ((ArrayInstance) hm.get(ref)).array, 0, array.length);
        return ref;
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide) {
        throw new InternalError("ArrayInstance does not invoke any frames");
    }
}
