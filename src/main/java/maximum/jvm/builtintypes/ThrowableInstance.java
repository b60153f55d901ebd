/*
 * Implements the Throwable part of an exception object: a message reference, and a snapshot of the
 * frame trace taken when the object is created. Bytecode calls arrive through callMethod, which
 * maps descriptor-plus-name keys to indexes for a DispatchFrame and passes any other key on to
 * ObjectInstance.PART. toString and printStackTrace describe the whole object at stack[0], so a
 * subclass instance prints its own class name. getMessage and printTrace are also public for
 * host-side callers.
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
 * The java/lang/Throwable part of an exception: its message and the trace of the frames that were
 * running when it was made, innermost first.
 */
public class ThrowableInstance implements ReferenceType, Dispatch {
    private static final int M_INIT = 0;
    private static final int M_INIT_S = 1;
    private static final int M_GETMESSAGE = 2;
    private static final int M_TOSTRING = 3;
    private static final int M_PRINTSTACKTRACE = 4;

    private static final Hashtable methodMap = new Hashtable();
    static {
        methodMap.put("()V<init>", Integers.getInt(M_INIT));
        methodMap.put("(Ljava/lang/String;)V<init>", Integers.getInt(M_INIT_S));
        methodMap.put("()Ljava/lang/String;getMessage", Integers.getInt(M_GETMESSAGE));
        methodMap.put("()Ljava/lang/String;toString", Integers.getInt(M_TOSTRING));
        methodMap.put("()VprintStackTrace", Integers.getInt(M_PRINTSTACKTRACE));
    }

    private final int id;
    private final HeapManager hm;
    /**
     * One trace string per frame, taken once in the constructor, so later changes to the frames do
     * not alter it.
     */
    private final Vector trace;
    /**
     * Heap reference to a StringInstance, or 0 when there is no message.
     */
    private int message;

    public ThrowableInstance(int id, HeapManager hm) {
        this.id = id;
        this.hm = hm;
        // With no running frames the trace is left empty instead of being read from the frame
        // stack.
        trace = hm.frames.stack.isEmpty() ? new Vector(0) : hm.frames.getTrace();
    }

    public void setMessage(int ref) {
        message = ref;
    }

    /** The message, or null. */
    public String getMessage() {
        try {
            // A reference that does not resolve is treated like no message rather than raising an
            // error.
            return message == 0 ? null : ((StringInstance) hm.get(message)).data;
        } catch (ProgramException e) {
            return null;
        }
    }

    /** Prints the trace to System.err, one "\tat" line per frame. */
    public void printTrace() {
        for (int i = 0; i < trace.size(); i++) {
            System.err.println("\tat " + trace.get(i));
        }
    }

    public int getFootprint() {
        // A fixed 16 bytes plus 8 per captured frame line; for example, a three-frame trace counts
        // 40.
        return 16 + 8 * trace.size();
    }

    public Vector getRefs() {
        Vector v = new Vector(1);
        // The message is the only reference held, so reporting it keeps the string reachable; an
        // entry of 0 is added when there is no message.
        v.add(Integers.getInt(message));
        return v;
    }

    public int getRefId() {
        return id;
    }

    public String getQName() {
        return "java/lang/Throwable";
    }

    public int instanceOf(String name) {
        // Answers 1 or 0 rather than a boolean, and recognises only these three names.
        return name.equals("java/lang/Throwable") || name.equals("java/lang/Object")
            || name.equals("java/io/Serializable") ? 1 : 0;
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class Throwable");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class Throwable");
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        Integer m = (Integer) methodMap.get(name);
        if (m == null) {
            // Keys missing from methodMap fall through to the shared Object part.
            return ObjectInstance.PART.callMethod(hm, name, stack, top, words);
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType getSuper() {
        return ObjectInstance.PART;
    }

    /** "java.lang.Exception: message" for the object ref, whose part this is. */
    private String describe(int ref) throws ProgramException {
        // ref is the full object, so its own class name is used; for example,
        // "java/lang/IllegalStateException" with message "bad" gives
        // "java.lang.IllegalStateException: bad".
        String s = hm.get(ref).getQName().replace('/', '.');
        String m = getMessage();
        return m == null ? s : s + ": " + m;
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException {
        top[0]--;
        switch (method) {
        case M_INIT:
            return 0;
        case M_INIT_S:
            // stack[0] is the receiver and stack[1] is the String argument; the reference is
            // stored as is, so a null argument leaves the message at 0.
            message = stack[1];
            return 0;
        case M_GETMESSAGE:
            // Returns the reference itself, which is 0 for no message.
            return message;
        case M_TOSTRING:
            // The description is built on the host, then turned into an interpreted string
            // reference through getRefToString.
            return hm.getRefToString(describe(stack[0]));
        case M_PRINTSTACKTRACE:
            // The header line is printed first, then one tab-indented "at" line per captured
            // frame.
            System.err.println(describe(stack[0]));
            printTrace();
            return 0;
        default:
            throw new InternalError("Method dispatched but not handled in ThrowableInstance: " + method);
        }
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide) {
        throw new InternalError("ThrowableInstance does not invoke any frames");
    }
}
