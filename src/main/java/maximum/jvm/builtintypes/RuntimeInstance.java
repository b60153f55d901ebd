/*
 * Models a java/lang/Runtime object on the heap, backed by a separate java/lang/Object instance
 * created in the constructor that acts as its superclass part. callMethod looks up freeMemory and
 * totalMemory in methodMap and wraps a match in a DispatchFrame with this object, while any other
 * key is forwarded to the Object part. The four-argument call answers both methods from the heap's
 * memory figures. addRef and release keep a reference count, and getRefs reports the Object part's
 * id.
 */
package maximum.jvm.builtintypes;

import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Trap;
import maximum.utility.Integers;
import maximum.utility.Mutex;

public class RuntimeInstance extends Mutex implements ReferenceType, Dispatch {
    private static final int M_FREEMEMORY = 0;
    private static final int M_TOTALMEMORY = 1;

    private static Hashtable methodMap = new Hashtable();

    static {
        methodMap.put("()JfreeMemory", Integers.getInt(M_FREEMEMORY));
        methodMap.put("()JtotalMemory", Integers.getInt(M_TOTALMEMORY));
    }

    /**
     * Starts at zero in the constructor and changes only through addRef and release.
     */
    int refCount;
    int id;
    ClassDef refClass;
    ReferenceType refSuper;

    public int getFootprint() {
        return (0);
    }

    public Vector getRefs() {
        Vector v = new Vector(1);
        // The Object part is the only reference listed, which matches the zero footprint reported
        // above.
        v.add(Integers.getInt(refSuper.getRefId()));
        return (v);
    }

    public RuntimeInstance(HeapManager heap, int refid) {
        this.id = refid;
        this.refCount = 0;
        try {
            // newInstance yields a reference id, and heap.get resolves it to the object kept as
            // the superclass part.
            refSuper = heap.get(heap.newInstance("java/lang/Object"));
        } catch (Trap t) {
            throw new InternalError("can't have a trap on java/lang/Object" + " in RuntimeInstance");
        } catch (ProgramException e) {
            e.printStackTrace();
            throw new InternalError("can't have a ProgramException on " + "loading Object in RuntimeInstance");
        }
    }

    public ReferenceType getSuper() {
        return refSuper;
    }

    public void addRef() {
        refCount++;
    }

    public void release() {
        refCount--;
    }

    public int getRefCount() {
        return (refCount);
    }

    public int getRefId() {
        return (id);
    }

    public String getQName() {
        return ("java/lang/Runtime");
    }

    public int instanceOf(String className) {
        // Returns 1 for Runtime or Object and 0 otherwise, with no walk through a class hierarchy;
        // a null className throws NullPointerException.
        return (className.equals("java/lang/Runtime") || className.equals("java/lang/Object")) ? 1 : 0;
    }

    public long getField(String name) {
        throw new NoSuchFieldError("There are no fields in class Runtime");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("There are no fields in class Runtime");
    }

    public Frame callMethod(HeapManager heap,
            String methodKey, int[] stack, int framebase,
            int words) {
        Integer mid = (Integer) methodMap.get(methodKey);

        // Keys other than the two Runtime methods go to the Object part, so inherited methods
        // resolve there.
        if (mid == null) {
            return (refSuper.callMethod(heap, methodKey,
                    stack, framebase, words));
        }

        return (new DispatchFrame(
                heap, mid, this, stack, framebase,
                words, methodKey));
    }

    public long call(HeapManager heap,
            int mid, int[] stack, int[] sptr) {
        // pop "this" from the stack
        sptr[0]--;

        switch (mid) {
        case M_FREEMEMORY:
            // Free memory is the total minus the heap's current footprint, so a total of 1000 with
            // a footprint of 400 gives 600.
            return (heap.getTotalMemory() - heap.getFootprint());

        case M_TOTALMEMORY:
            return (heap.getTotalMemory());

        default:
            throw new InternalError("method dispatched but not handled in RuntimeInstance");
        }
    }

    public long call(HeapManager heap,
            int mid, int[] stack, int[] sptr,
            long returnAddr, boolean wide) {
        // The overload that takes a return address and wide flag is not supported for Runtime
        // objects and always throws.
        throw new InternalError("RuntimeInstance does not invoke " + "any frames");
    }
}
