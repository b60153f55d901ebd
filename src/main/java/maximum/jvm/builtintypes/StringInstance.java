/*
 * Holds the text of one program string as a host String, which constructors may replace. Method
 * lookup tries the StringClass key table first and sends matches back to StringClass.run through a
 * DispatchFrame. Anything else falls back to the shared Object part.
 */
package maximum.jvm.builtintypes;

import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;

/**
 * A java/lang/String object around a host string. Its natives and constructors are served by
 * StringClass; other methods go to the Object part.
 */
public class StringInstance implements ReferenceType, Dispatch {
    public String data;
    private final int id;

    public StringInstance(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getFootprint() {
        // The size grows with the text: "abc" counts 24 + 2*3 = 30 bytes.
        return 24 + 2 * data.length();
    }

    public Vector getRefs() {
        return new Vector(0);
    }

    public int getRefId() {
        return id;
    }

    public String getQName() {
        return "java/lang/String";
    }

    public int instanceOf(String name) {
        // These names agree with StringClass.implementsInterface and its Object superclass.
        return name.equals("java/lang/String") || name.equals("java/lang/Object")
            || name.equals("java/lang/Comparable") || name.equals("java/io/Serializable") ? 1 : 0;
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class String");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Instance field " + name + " does not exist in class String");
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        Integer m = StringClass.method(name);
        if (m == null) {
            // A key missing from the StringClass table goes to the Object part with the same stack
            // window.
            return ObjectInstance.PART.callMethod(hm, name, stack, top, words);
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType getSuper() {
        return ObjectInstance.PART;
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException, InvokeTrap {
        top[0]--;
        // got 0 marks the first pass. A trapping method throws InvokeTrap from here up to
        // DispatchFrame.
        return StringClass.run(hm, method, stack, 0);
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide)
        throws ProgramException {
        try {
            // The toString() result arrives as a long and is narrowed to a reference word.
            return StringClass.run(hm, method, stack, (int) returnAddr);
        } catch (InvokeTrap t) {
            throw new InternalError("String traps only once");
        }
    }

    public String toString() {
        return data;
    }
}
