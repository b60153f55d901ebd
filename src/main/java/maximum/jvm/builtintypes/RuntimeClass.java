/*
 * Defines the built-in java/lang/Runtime class, which has no fields, constants or static data, and
 * whose only recognised method is getRuntime. callMethod turns a method key (descriptor followed
 * by name) into a numeric id through methodMap and wraps that id, with this object, in a
 * DispatchFrame. The four-argument call handles that id by allocating a new Runtime object on the
 * heap. createInstance builds each Runtime object as a RuntimeInstance.
 */
package maximum.jvm.builtintypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Trap;
import maximum.utility.Integers;

public class RuntimeClass implements ClassDef, Dispatch {
    private static final int M_GETRUNTIME = 0;

    /**
     * Keys put the method descriptor before the method name, and values are the ids matched in
     * call's switch.
     */
    private static Hashtable methodMap = new Hashtable();

    static {
        methodMap.put("()Ljava/lang/Runtime;getRuntime", Integers.getInt(M_GETRUNTIME));
    }

    int refid;
    ClassDef superClass;

    public RuntimeClass(ObjectClass superClass) {
        this.superClass = superClass;
    }

    public boolean implementsInterface(String ifname) {
        return false;
    }

    public void reload(DataInputStream in) throws IOException {
    }

    public ClassDef getSuperClass() {
        return (superClass);
    }

    public String getQName() {
        return ("java/lang/Runtime");
    }

    public long getConstant(int constidx, HeapManager heap) {
        throw new InternalError("class Runtime has no constants");
    }

    public Frame callMethod(HeapManager heap,
            String methodKey, int[] stack, int framebase,
            int words) {
        // Unknown keys are not forwarded to the superclass, so any method other than getRuntime
        // ends in InternalError here.
        Integer mid = (Integer) methodMap.get(methodKey);

        if (mid != null) {
            return (new DispatchFrame(
                    heap, mid, this, stack, framebase,
                    words, methodKey));
        } else {
            throw new InternalError(
                    "Runtime does not implmenet " + methodKey);
        }
    }

    public long getField(String name) {
        throw new InternalError("class Runtime has no fields");
    }

    public void setField(String name, long value) {
        throw new InternalError("cannot set any fields in class Runtime");
    }

    public int getStaticDataSize() {
        return (0);
    }

    public int getFootprint() {
        return (0);
    }

    public Vector getRefs() {
        return (new Vector(0));
    }

    public boolean initialize(HeapManager heap) {
        return false;
    }

    public ReferenceType createInstance(int refid, HeapManager heap) {
        return (new RuntimeInstance(heap, refid));
    }

    public long call(HeapManager heap,
            int mid, int[] stack, int[] sptr)
            throws ProgramException {
        // pop "this" off the stack
        sptr[0]--;

        // The id comes from methodMap through callMethod, so only M_GETRUNTIME should reach this
        // switch.
        switch (mid) {
        case M_GETRUNTIME:
            try {
                // newInstance is called on every getRuntime request and nothing is cached here, so
                // the returned reference comes straight from the heap each time.
                return heap.newInstance("java/lang/Runtime");
            } catch (Trap t) {
                throw new InternalError("can't throw trap in class "
                        + "Runtime. clas sis already loaded");
            }

        default:
            throw new InternalError("method dispatched but not " + "handled in RuntimeClass");
        }
    }

    public long call(HeapManager heap,
            int mid, int[] stack, int[] sptr,
            long returnAddr, boolean wide) {
        // The overload that takes a return address and wide flag is not supported for this class
        // and always throws.
        throw new InternalError("class Runtime does not invoke " + "any frames");
    }
}
