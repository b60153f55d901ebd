/*
 * Implements String's native methods and constructors on host strings. Each descriptor-plus-name
 * key is numbered by its position in KEYS, and run dispatches on that number. Numbers below
 * STATICS are instance methods whose receiver is in a[0]. Numbers from STATICS up to INITS are the
 * static valueOf and copyValueOf forms. Numbers from INITS onward are constructors that fill in a
 * StringInstance already at a[0]. Two cases need the program's own toString(): they throw
 * InvokeTrap, DispatchFrame runs toString() on the last argument, and run is entered again with
 * the resulting string reference as got.
 */
package maximum.jvm.builtintypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.utility.Integers;

/**
 * The builtin java/lang/String: every native that src/main/java/java/lang/String.java declares,
 * and its constructors, on host strings. Instance methods find the string's reference in
 * stack[0]; static ones take their arguments from stack[0].
 */
public class StringClass implements ClassDef, Dispatch {
    private static final String S = "Ljava/lang/String;";
    /**
     * A key's index in this array is its method number, and the case labels in run, valueOf and
     * init use those numbers. Inserting or reordering a key shifts every later number and the
     * STATICS and INITS bounds.
     */
    private static final String[] KEYS = {
        "()Ilength", "(I)CcharAt", "(II[CI)VgetChars", "(II[BI)VgetBytes", "(" + S + ")[BgetBytes",
        "()[BgetBytes", "(Ljava/lang/Object;)Zequals", "(" + S + ")ZequalsIgnoreCase",
        "(" + S + ")IcompareTo", "(Ljava/lang/Object;)IcompareTo", "(" + S + ")IcompareToIgnoreCase",
        "(I" + S + "II)ZregionMatches", "(ZI" + S + "II)ZregionMatches", "(" + S + "I)ZstartsWith",
        "(" + S + ")ZstartsWith", "(" + S + ")ZendsWith", "()IhashCode", "(I)IindexOf", "(II)IindexOf",
        "(I)IlastIndexOf", "(II)IlastIndexOf", "(" + S + ")IindexOf", "(" + S + "I)IindexOf",
        "(" + S + ")IlastIndexOf", "(" + S + "I)IlastIndexOf", "(I)" + S + "substring",
        "(II)" + S + "substring", "(" + S + ")" + S + "concat", "(CC)" + S + "replace",
        "()" + S + "toLowerCase", "()" + S + "toUpperCase", "()" + S + "trim", "()" + S + "toString",
        "()[CtoCharArray", "()" + S + "intern",
        // 35: static
        "(Ljava/lang/Object;)" + S + "valueOf", "([C)" + S + "valueOf", "([CII)" + S + "valueOf",
        "([CII)" + S + "copyValueOf", "([C)" + S + "copyValueOf", "(Z)" + S + "valueOf",
        "(C)" + S + "valueOf", "(I)" + S + "valueOf", "(J)" + S + "valueOf", "(F)" + S + "valueOf",
        "(D)" + S + "valueOf",
        // 46: constructors
        "(" + S + ")V<init>", "([C)V<init>", "([CII)V<init>", "([BIII)V<init>", "([BI)V<init>",
        "([BII" + S + ")V<init>", "([B" + S + ")V<init>", "([BII)V<init>", "([B)V<init>",
        "(Ljava/lang/StringBuffer;)V<init>"
    };
    /**
     * These are the first static number and the first constructor number. They split KEYS into
     * instance methods 0 to 34, statics 35 to 45 and constructors 46 to 55.
     */
    private static final int STATICS = 35;
    private static final int INITS = 46;
    private static final Hashtable methodMap = new Hashtable();
    static {
        for (int i = 0; i < KEYS.length; i++) {
            methodMap.put(KEYS[i], Integers.getInt(i));
        }
    }

    private final ClassDef superClass;

    public StringClass(ObjectClass superClass) {
        this.superClass = superClass;
    }

    static Integer method(String key) {
        return (Integer) methodMap.get(key);
    }

    /** The text of a string reference ("null" for 0), or null when the object is not a String. */
    public static String extractString(int ref, HeapManager hm) throws ProgramException {
        // A null reference reads as the text "null", as Java string conversion does. A non-String
        // object gives null, so the caller can ask for its toString() instead.
        if (ref == 0) {
            return "null";
        }
        ReferenceType r = hm.get(ref);
        return r instanceof StringInstance ? ((StringInstance) r).data : null;
    }

    private static String str(HeapManager hm, int ref) throws ProgramException {
        // Assumes ref names a StringInstance; callers pass only arguments whose descriptor type is
        // String.
        return ((StringInstance) hm.get(ref)).data;
    }

    private static long[] arr(HeapManager hm, int ref) throws ProgramException {
        return ((ArrayInstance) hm.get(ref)).array;
    }

    private static char[] chars(HeapManager hm, int ref, int offset, int count) throws ProgramException {
        long[] a = arr(hm, ref);
        // The test is written as offset > length - count so that a large offset plus count cannot
        // overflow. For example, offset 3 with count 4 on a 5-element array fails because 3 > 1.
        if (offset < 0 || count < 0 || offset > a.length - count) {
            throw new ProgramException("java/lang/StringIndexOutOfBoundsException",
                                       "offset " + offset + ", count " + count + ", length " + a.length);
        }
        char[] c = new char[count];
        for (int i = 0; i < count; i++) {
            c[i] = (char) a[offset + i];
        }
        return c;
    }

    private static byte[] bytes(HeapManager hm, int ref) throws ProgramException {
        long[] a = arr(hm, ref);
        byte[] b = new byte[a.length];
        for (int i = 0; i < b.length; i++) {
            // Narrowing keeps the low eight bits of each stored word.
            b[i] = (byte) a[i];
        }
        return b;
    }

    private static int array(HeapManager hm, String descriptor, char[] c, byte[] b) throws ProgramException {
        // Exactly one of c and b is non-null, and the array takes the length of whichever is
        // given.
        int n = c != null ? c.length : b.length;
        int ref = hm.newArray(descriptor, n);
        long[] a = arr(hm, ref);
        for (int i = 0; i < n; i++) {
            // Chars widen without a sign and bytes sign-extend, so byte -23 is stored as -23 and
            // char 233 as 233.
            a[i] = c != null ? c[i] : b[i];
        }
        return ref;
    }

    private static long wide(int[] a, int i) {
        // A long argument takes two words, low first. a[i] is masked against sign extension and
        // a[i+1] supplies the high half, so words 5 and 0 give 5, and words 0 and 1 give
        // 4294967296.
        return (long) a[i] & 0xFFFFFFFFL | (long) a[i + 1] << 32;
    }

    private static int compare(String a, String b, boolean ignoreCase) {
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    /**
     * Runs method m on the argument words a. got is the string toString() gave after an InvokeTrap
     * (0 before).
     */
    static long run(HeapManager hm, int m, int[] a, int got) throws ProgramException, InvokeTrap {
        // The handlers below turn host index exceptions into program ones. The two specific
        // subclasses are caught before IndexOutOfBoundsException, so the last handler only takes
        // the rest, such as a bad offset in a bytes constructor, and reports it as a string index
        // error. ProgramException and InvokeTrap pass through.
        try {
            // A constructor runs on a StringInstance created with empty text and replaces that
            // text in place.
            if (m >= INITS) {
                StringInstance s = (StringInstance) hm.get(a[0]);
                s.data = init(hm, m, a, got);
                // StringInstance's footprint depends on the text length, so the heap manager is
                // called once the text is set.
                hm.resize(a[0]);
                return 0;
            }
            if (m >= STATICS) {
                String r = valueOf(hm, m, a, got);
                // valueOf gives null only when toString() has already produced the result
                // reference, which is then returned as it is.
                return r == null ? got : hm.getRefToString(r);
            }
            String me = str(hm, a[0]);
            switch (m) {
            case 0: return me.length();
            case 1: return me.charAt(a[1]);
            case 2: case 3: {
                long[] dst = arr(hm, a[3]);
                // a[1] and a[2] are the begin and end indexes, a[3] is the destination array and
                // a[4] its start. Both range checks run before any element is written.
                if (a[1] < 0 || a[1] > a[2] || a[2] > me.length()) {
                    throw new StringIndexOutOfBoundsException("begin " + a[1] + ", end " + a[2] + ", length " + me.length());
                }
                if (a[4] < 0 || a[4] + a[2] - a[1] > dst.length) {
                    throw new ArrayIndexOutOfBoundsException("Index " + (a[4] + a[2] - a[1] - 1) + " out of bounds for length " + dst.length);
                }
                for (int i = a[1]; i < a[2]; i++) {
                    // getChars stores each char as it is. The byte form keeps the low eight bits,
                    // sign-extended, so char 0xE9 becomes -23.
                    dst[a[4] + i - a[1]] = m == 2 ? me.charAt(i) : (byte) me.charAt(i);
                }
                return 0;
            }
            case 4:
                try {
                    return array(hm, "[B", null, me.getBytes(str(hm, a[1])));
                } catch (UnsupportedEncodingException e) {
                    throw new ProgramException("java/io/UnsupportedEncodingException", e.getMessage());
                }
            case 5: return array(hm, "[B", null, me.getBytes());
            case 6: {
                // A null argument and a non-String object both compare as null, so equals gives
                // false without a trap.
                String o = a[1] == 0 ? null : extractString(a[1], hm);
                return me.equals(o) ? 1 : 0;
            }
            case 7: return me.equalsIgnoreCase(a[1] == 0 ? null : str(hm, a[1])) ? 1 : 0;
            case 8: return me.compareTo(str(hm, a[1]));
            case 9: {
                String o = extractString(a[1], hm);
                // The null check comes after extractString because extractString maps 0 to the
                // text "null", which would otherwise compare as a real string.
                if (a[1] == 0) {
                    throw new ProgramException("java/lang/NullPointerException", null);
                }
                // A non-String argument raises a program ClassCastException that names its class
                // in dotted form.
                if (o == null) {
                    throw new ProgramException("java/lang/ClassCastException",
                                               hm.get(a[1]).getQName().replace('/', '.') + " cannot be cast to java.lang.String");
                }
                return me.compareTo(o);
            }
            case 10: return compare(me, str(hm, a[1]), true);
            case 11: return me.regionMatches(a[1], str(hm, a[2]), a[3], a[4]) ? 1 : 0;
            case 12: return me.regionMatches(a[1] != 0, a[2], str(hm, a[3]), a[4], a[5]) ? 1 : 0;
            case 13: return me.startsWith(str(hm, a[1]), a[2]) ? 1 : 0;
            case 14: return me.startsWith(str(hm, a[1])) ? 1 : 0;
            case 15: return me.endsWith(str(hm, a[1])) ? 1 : 0;
            case 16: return me.hashCode();
            case 17: return me.indexOf(a[1]);
            case 18: return me.indexOf(a[1], a[2]);
            case 19: return me.lastIndexOf(a[1]);
            case 20: return me.lastIndexOf(a[1], a[2]);
            case 21: return me.indexOf(str(hm, a[1]));
            case 22: return me.indexOf(str(hm, a[1]), a[2]);
            case 23: return me.lastIndexOf(str(hm, a[1]));
            case 24: return me.lastIndexOf(str(hm, a[1]), a[2]);
            // A result equal to the receiver gives back its own reference, as with
            // "abc".substring(0) or "x".trim(); any change allocates a new string.
            case 25: return same(hm, a[0], me, me.substring(a[1]));
            case 26: return same(hm, a[0], me, me.substring(a[1], a[2]));
            case 27: return same(hm, a[0], me, me.concat(str(hm, a[1])));
            case 28: return same(hm, a[0], me, me.replace((char) a[1], (char) a[2]));
            case 29: return same(hm, a[0], me, me.toLowerCase());
            case 30: return same(hm, a[0], me, me.toUpperCase());
            case 31: return same(hm, a[0], me, me.trim());
            // toString on a String returns the receiver itself.
            case 32: return a[0];
            case 33: return array(hm, "[C", me.toCharArray(), null);
            case 34: return hm.intern(me);
            default:
                throw new InternalError("Method dispatched but not handled in StringClass: " + m);
            }
        } catch (StringIndexOutOfBoundsException e) {
            throw new ProgramException("java/lang/StringIndexOutOfBoundsException", e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ProgramException("java/lang/ArrayIndexOutOfBoundsException", e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            throw new ProgramException("java/lang/StringIndexOutOfBoundsException", e.getMessage());
        }
    }

    /** The reference of result: the same string when nothing changed, else a new one. */
    private static long same(HeapManager hm, int ref, String me, String result) throws ProgramException {
        return result.equals(me) ? ref : hm.getRefToString(result);
    }

    /** The text of a static valueOf/copyValueOf, or null when the result is the reference got. */
    private static String valueOf(HeapManager hm, int m, int[] a, int got) throws ProgramException, InvokeTrap {
        switch (m) {
        case 35: {
            // On the second entry after a trap, got holds the string toString() returned, so the
            // conversion is not repeated.
            if (got != 0) {
                return null;
            }
            String s = extractString(a[0], hm);
            // The argument is neither null nor a String. InvokeTrap makes DispatchFrame call
            // toString() on a[0], the only argument, and re-enter run with the result; a null
            // result arrives as the interned "null".
            if (s == null) {
                throw new InvokeTrap();
            }
            return s;
        }
        case 36:
        // valueOf(char[]) and copyValueOf(char[]) take the whole array. The offset/count forms 37
        // and 38 go through the bounds check in chars.
        case 39: return new String(chars(hm, a[0], 0, arr(hm, a[0]).length));
        case 37:
        case 38: return new String(chars(hm, a[0], a[1], a[2]));
        // A boolean word is true for any nonzero value.
        case 40: return a[0] != 0 ? "true" : "false";
        case 41: return String.valueOf((char) a[0]);
        case 42: return String.valueOf(a[0]);
        case 43: return String.valueOf(wide(a, 0));
        // Float and double arrive as raw bits and are decoded before formatting.
        case 44: return String.valueOf(Float.intBitsToFloat(a[0]));
        case 45: return String.valueOf(Double.longBitsToDouble(wide(a, 0)));
        default:
            throw new InternalError("Method dispatched but not handled in StringClass: " + m);
        }
    }

    /** The text a constructor gives the new string. */
    private static String init(HeapManager hm, int m, int[] a, int got) throws ProgramException, InvokeTrap {
        try {
            switch (m) {
            // For every constructor, a[0] is the new string and a[1] the first declared argument.
            case 46: return str(hm, a[1]);
            case 47: return new String(chars(hm, a[1], 0, arr(hm, a[1]).length));
            case 48: return new String(chars(hm, a[1], a[2], a[3]));
            // These map to the host String constructors of the same shape. A bad charset name
            // raises UnsupportedEncodingException, which is converted below.
            case 49: return new String(bytes(hm, a[1]), a[2], a[3], a[4]);
            case 50: return new String(bytes(hm, a[1]), a[2]);
            case 51: return new String(bytes(hm, a[1]), a[2], a[3], str(hm, a[4]));
            case 52: return new String(bytes(hm, a[1]), str(hm, a[2]));
            case 53: return new String(bytes(hm, a[1]), a[2], a[3]);
            case 54: return new String(bytes(hm, a[1]));
            case 55:
                // The buffer's own toString() gives the text
                if (got == 0) {
                    // On the first pass InvokeTrap makes DispatchFrame call toString() on a[1],
                    // the buffer, which is the last argument. The second pass reads the returned
                    // string from got.
                    hm.get(a[1]);
                    throw new InvokeTrap();
                }
                return str(hm, got);
            default:
                throw new InternalError("Method dispatched but not handled in StringClass: " + m);
            }
        } catch (UnsupportedEncodingException e) {
            throw new ProgramException("java/io/UnsupportedEncodingException", e.getMessage());
        }
    }

    public int getFootprint() {
        // The class itself counts no size; each StringInstance reports the size of its own text.
        return 0;
    }

    public Vector getRefs() {
        return new Vector(0);
    }

    public void reload(DataInputStream in) throws IOException {
    }

    public boolean initialize(HeapManager hm) {
        return false;
    }

    public ClassDef getSuperClass() {
        return superClass;
    }

    public String getQName() {
        return "java/lang/String";
    }

    public boolean implementsInterface(String name) {
        // This agrees with the interfaces StringInstance.instanceOf accepts.
        return name.equals("java/lang/Comparable") || name.equals("java/io/Serializable");
    }

    public long getConstant(int index, HeapManager hm) {
        throw new InternalError("There are no constants in builtin class String");
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Field " + name + " does not exist in class String");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Field " + name + " does not exist in class String");
    }

    public int getStaticDataSize() {
        return 0;
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        Integer m = method(name);
        // The class entry serves only the static methods. Instance methods and constructors are
        // reached through a StringInstance.
        if (m == null || m.intValue() < STATICS || m.intValue() >= INITS) {
            throw new NoSuchMethodError("Static method " + name + " does not exist in class String");
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType createInstance(int id, HeapManager hm) {
        // A new string starts with empty text, which a constructor call then sets.
        return new StringInstance(id, "");
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException, InvokeTrap {
        // Each call spends one instruction, and got 0 marks the first pass.
        top[0]--;
        return run(hm, method, stack, 0);
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide)
        throws ProgramException {
        try {
            // returnAddr is the reference toString() returned. Both trapping cases return early
            // when got is nonzero, so a second trap does not occur.
            return run(hm, method, stack, (int) returnAddr);
        } catch (InvokeTrap t) {
            throw new InternalError("String traps only once");
        }
    }
}
