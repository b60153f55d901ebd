/*
 * Provides the builtin java/lang/System class to interpreted programs. Its two static fields hold
 * heap references to PrintStream instances that initialize creates on first use, with err switched
 * to the host's System.err. Static calls are looked up in methodMap by a descriptor-plus-name key
 * and handed to a DispatchFrame together with this object and the method index. call then runs
 * that index, and currentTimeMillis is the only one it handles.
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

/**
 * The builtin java/lang/System: the static fields out and err (PrintStreams on the host's
 * System.out and System.err) and currentTimeMillis().
 */
public class SystemClass implements ClassDef, Dispatch {
    private static final int M_CURRENTTIMEMILLIS = 0;

    /**
     * Keys are the method descriptor followed by the method name, the same form CodeFrame builds,
     * e.g. "()JcurrentTimeMillis"; values are boxed method indexes.
     */
    private static final Hashtable methodMap = new Hashtable();
    static {
        methodMap.put("()JcurrentTimeMillis", Integers.getInt(M_CURRENTTIMEMILLIS));
    }

    private final ClassDef superClass;
    /**
     * Heap references to the two PrintStream instances; both are 0 until initialize has run.
     */
    private int out;
    private int err;

    public SystemClass(ObjectClass superClass) {
        this.superClass = superClass;
    }

    public int getFootprint() {
        return 0;
    }

    /** The two streams stay alive with the class. */
    public Vector getRefs() {
        // Before initialize has run, both entries are 0.
        Vector v = new Vector(2);
        v.add(Integers.getInt(out));
        v.add(Integers.getInt(err));
        return v;
    }

    public void reload(DataInputStream in) throws IOException {
    }

    /** Makes the two streams on first use. */
    public boolean initialize(HeapManager hm) {
        // The out reference doubles as the first-use flag, so a second call makes nothing new.
        if (out == 0) {
            try {
                out = hm.newInstance("java/io/PrintStream");
                err = hm.newInstance("java/io/PrintStream");
                ((PrintStreamInstance) hm.get(err)).setOut(System.err);
            } catch (ProgramException e) {
                // Failures are rethrown as InternalError, so no interpreted exception handler ever
                // sees them.
                throw new InternalError("Cannot make System.out: " + e.getMessage());
            } catch (Trap t) {
                throw new InternalError("PrintStream is builtin");
            }
        }
        return false;
    }

    public ClassDef getSuperClass() {
        return superClass;
    }

    public String getQName() {
        return "java/lang/System";
    }

    public boolean implementsInterface(String name) {
        return false;
    }

    public long getConstant(int index, HeapManager hm) {
        throw new InternalError("There are no constants in builtin class System");
    }

    public long getField(String name) {
        if (name.equals("out")) {
            return out;
        }
        if (name.equals("err")) {
            return err;
        }
        throw new NoSuchFieldError("Field " + name + " does not exist in class System");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Field " + name + " of class System cannot be set");
    }

    /**
     * Counts the two stream references, out and err.
     */
    public int getStaticDataSize() {
        return 2;
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        // An unknown key ends the call with NoSuchMethodError before any frame is made.
        Integer m = (Integer) methodMap.get(name);
        if (m == null) {
            throw new NoSuchMethodError("Static method " + name + " does not exist in class System");
        }
        return new DispatchFrame(hm, m, this, stack, top, words, name);
    }

    public ReferenceType createInstance(int id, HeapManager hm) {
        throw new InternalError("You may not create Systems");
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top) {
        top[0]--;
        // M_CURRENTTIMEMILLIS is the only index methodMap hands out, so any other value cannot
        // come from callMethod.
        if (method != M_CURRENTTIMEMILLIS) {
            throw new InternalError("Method dispatched but not handled in SystemClass: " + method);
        }
        return System.currentTimeMillis();
    }

    public long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide) {
        throw new InternalError("class System does not invoke any frames");
    }
}
