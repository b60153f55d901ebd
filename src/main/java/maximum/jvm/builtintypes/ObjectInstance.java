/*
 * Serves the four java/lang/Object methods for any object. callMethod maps a descriptor-plus-name
 * key to a method number and wraps it in a DispatchFrame, which later calls call with the copied
 * argument words. Every method reads the receiver from stack[0] and the class has no fields, so
 * the single stateless PART stands in as the Object part of other builtins. Unknown names and any
 * field access raise host errors.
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
 * The java/lang/Object part of an object. It holds no state: its methods (<init>, toString,
 * hashCode, equals) read the object's reference from stack[0], so the one PART serves every
 * object whose other parts keep no Object part of their own.
 */
public class ObjectInstance implements ReferenceType, Dispatch {
    private static final int M_INIT = 0;
    private static final int M_TOSTRING = 1;
    private static final int M_HASHCODE = 2;
    private static final int M_EQUALS = 3;

    private static final Hashtable methodMap = new Hashtable();
    static {
        methodMap.put("()V<init>", Integers.getInt(M_INIT));
        methodMap.put("()Ljava/lang/String;toString", Integers.getInt(M_TOSTRING));
        methodMap.put("()IhashCode", Integers.getInt(M_HASHCODE));
        methodMap.put("(Ljava/lang/Object;)Zequals", Integers.getInt(M_EQUALS));
    }

    /** The shared Object part (reference 0: not a heap object of its own). */
    public static final ObjectInstance PART = new ObjectInstance(0);

    private final int id;

    public ObjectInstance(int id) {
        this.id = id;
    }

    public int getFootprint() {
        return 8;
    }

    public Vector getRefs() {
        return new Vector(0);
    }

    public int getRefId() {
        return id;
    }

    public String getQName() {
        return "java/lang/Object";
    }

    public int instanceOf(String name) {
        return name.equals("java/lang/Object") ? 1 : 0;
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class Object");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class Object");
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        Integer m = (Integer) methodMap.get(name);
        if (m == null) {
            // Object ends the superclass chain (getSuper gives null), so an unmatched name stops
            // the lookup with a host error.
            throw new NoSuchMethodError("Method " + name + " does not exist in class Object");
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType getSuper() {
        return null;
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException {
        // Each call spends one instruction of the slice.
        top[0]--;
        switch (method) {
        case M_INIT:
            return 0;
        case M_TOSTRING:
            // The class name comes from the receiver's own heap object, not from this part. A
            // String at reference 31 therefore gives "java.lang.String@1f".
            return hm.getRefToString(hm.get(stack[0]).getQName().replace('/', '.') + "@"
                                     + Integer.toHexString(stack[0]));
        case M_HASHCODE:
            // The identity hash is the reference number itself.
            return stack[0];
        case M_EQUALS:
            // This is an identity comparison of the two reference words.
            return stack[0] == stack[1] ? 1 : 0;
        default:
            throw new InternalError("Method dispatched but not handled in ObjectInstance: " + method);
        }
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide) {
        throw new InternalError("ObjectInstance does not invoke any frames");
    }
}
