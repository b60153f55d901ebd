package maximum.jvm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import maximum.jvm.builtintypes.ArrayInstance;
import maximum.jvm.builtintypes.DroidHandleClass;
import maximum.jvm.builtintypes.NativeClass;
import maximum.jvm.builtintypes.ObjectClass;
import maximum.jvm.builtintypes.PrintStreamClass;
import maximum.jvm.builtintypes.RuntimeClass;
import maximum.jvm.builtintypes.StringClass;
import maximum.jvm.builtintypes.StringInstance;
import maximum.jvm.builtintypes.SystemClass;
import maximum.jvm.builtintypes.ThrowableClass;
import maximum.jvm.builtintypes.ThrowableInstance;
import maximum.jvm.loader.FrameStack;
import maximum.jvm.loader.LoadedClass;
import maximum.jvm.loader.LoadedInstance;

/**
 * One droid VM's heap and classes. Objects live in a table under their reference ids; their
 * footprints (in bytes) and the frames' footprints together are bounded by the heap size. When an
 * allocation would pass the bound, a mark-and-sweep collection frees what the program cannot reach
 * (roots: every frame's words, static fields, interned strings, pinned objects and what the
 * current instruction has just made); if that is not enough, OutOfMemoryError is thrown into the
 * program. Classes are the builtins, or are read from class files: java/* only from the droid
 * class library beside the main output directory, all others through the host class loader but
 * never from the host JDK.
 */
public class HeapManager {
    private static File droidClasses;

    private final long total;
    private ReferenceType[] objects = new ReferenceType[256];
    private int[] sizes = new int[256];
    private int[] free = new int[64];
    private int freeCount;
    private int nextId = 1;
    private int footprint;
    private boolean unbounded;

    private int[] nursery = new int[16];
    private int nurseryCount;
    private final Vector pinned = new Vector();
    private final HashMap interned = new HashMap();

    private boolean[] marks;
    private int[] markStack = new int[256];
    private int markTop;

    private final Hashtable classes = new Hashtable();
    private final Vector stacks = new Vector();
    /** A frame being pushed: its arguments are roots. */
    private Frame entering;
    /** The frame stack being run. */
    public FrameStack frames;

    public HeapManager(int heapSize) {
        total = heapSize;
        frames = new FrameStack(this);
        stacks.add(frames);
        ObjectClass object = new ObjectClass();
        addClass(object);
        addClass(new StringClass(object));
        addClass(new ThrowableClass(object));
        addClass(new SystemClass(object));
        addClass(new PrintStreamClass(object));
        addClass(new RuntimeClass(object));
        addClass(new NativeClass(object));
        addClass(new DroidHandleClass(object));
    }

    private void addClass(ClassDef c) {
        classes.put(c.getQName(), c);
    }

    /* Classes */

    /** The class of that name, loaded (not initialised) on first use. */
    public ClassDef findClass(String name) throws ProgramException {
        ClassDef c = (ClassDef) classes.get(name);
        if (c != null) {
            return c;
        }
        InputStream in = null;
        try {
            in = open(name);
            if (in == null) {
                throw new ProgramException("java/lang/NoClassDefFoundError", name.replace('/', '.'));
            }
            LoadedClass lc = new LoadedClass(name);
            lc.reload(new DataInputStream(new BufferedInputStream(in)));
            classes.put(name, lc);
            try {
                lc.link(this);
            } catch (ProgramException e) {
                classes.remove(name);
                throw e;
            }
            return lc;
        } catch (IOException e) {
            throw new ProgramException("java/lang/NoClassDefFoundError", name.replace('/', '.') + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static InputStream open(String name) throws IOException {
        if (name.startsWith("java/")) {
            File f = new File(droidClasses(), name + ".class");
            return f.isFile() ? new FileInputStream(f) : null;
        }
        URL u = Runner.class.getClassLoader().getResource(name + ".class");
        if (u == null || "jrt".equals(u.getProtocol())) {
            return null;
        }
        return u.openStream();
    }

    /** The droid class library: droid-classes beside the directory (or jar) Runner came from. */
    private static synchronized File droidClasses() {
        if (droidClasses == null) {
            try {
                File main = new File(Runner.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                droidClasses = new File(main.getParentFile(), "droid-classes");
            } catch (Exception e) {
                throw new InternalError("Cannot locate the droid class library: " + e);
            }
        }
        return droidClasses;
    }

    /**
     * Starts the initialisation of c and its superclasses: true when static initialiser frames were
     * pushed, and the caller must run again once they have finished.
     */
    public boolean initClass(ClassDef c) {
        if (!(c instanceof LoadedClass)) {
            return c != null && c.initialize(this);
        }
        LoadedClass lc = (LoadedClass) c;
        if (lc.initStarted) {
            return false;
        }
        lc.initStarted = true;
        boolean pushed = false;
        if (lc.initialize(this)) {
            frames.invokeFrame(lc.callMethod(this, "()V<clinit>", new int[0], 0, 0));
            pushed = true;
        }
        return initClass(lc.getSuperClass()) | pushed;
    }

    /** Initialises c at once, outside the instruction budget (library classes the VM itself needs). */
    public void initNow(ClassDef c) {
        FrameStack saved = frames;
        frames = new FrameStack(this);
        stacks.add(frames);
        try {
            if (initClass(c)) {
                while (!frames.stack.isEmpty()) {
                    frames.call(100000);
                }
            }
        } finally {
            stacks.remove(frames);
            frames = saved;
        }
    }

    /** Whether class (or interface) cls is, or extends or implements, name. */
    public boolean isA(String cls, String name) {
        try {
            ClassDef c = findClass(cls);
            return c instanceof LoadedClass ? ((LoadedClass) c).isA(name) : classIsA(c, name);
        } catch (ProgramException e) {
            return false;
        }
    }

    public static boolean classIsA(ClassDef c, String name) {
        for (; c != null; c = c.getSuperClass()) {
            if (c.getQName().equals(name) || c.implementsInterface(name)) {
                return true;
            }
        }
        return false;
    }

    /* Objects */

    /** A new object of the class; Trap when the class's static initialiser must run first. */
    public int newInstance(String qname) throws Trap, ProgramException {
        ClassDef c = findClass(qname);
        if (initClass(c)) {
            throw new Trap(qname);
        }
        return instantiate(c);
    }

    /** A new object of an initialised class. */
    public int instantiate(ClassDef c) throws ProgramException {
        int id = newId();
        ReferenceType r;
        try {
            r = c.createInstance(id, this);
        } catch (ProgramException e) {
            release(id);
            throw e;
        }
        register(id, r);
        return id;
    }

    public ReferenceType get(int ref) throws ProgramException {
        if (ref == 0) {
            throw new ProgramException("java/lang/NullPointerException", null);
        }
        ReferenceType r = ref > 0 && ref < nextId ? objects[ref] : null;
        if (r == null) {
            throw new InternalError("Dangling reference " + ref);
        }
        return r;
    }

    /** A new array: descriptor e.g. "[[I", one length per dimension made. */
    public int newArray(String descriptor, int[] dims) throws ProgramException {
        for (int i = 0; i < dims.length; i++) {
            if (dims[i] < 0) {
                throw new ProgramException("java/lang/NegativeArraySizeException", String.valueOf(dims[i]));
            }
        }
        return makeArray(descriptor, dims, 0);
    }

    public int newArray(String descriptor, int length) throws ProgramException {
        if (length < 0) {
            throw new ProgramException("java/lang/NegativeArraySizeException", String.valueOf(length));
        }
        int id = newId();
        register(id, new ArrayInstance(id, descriptor, length, this));
        return id;
    }

    private int makeArray(String descriptor, int[] dims, int level) throws ProgramException {
        int id = newArray(descriptor, dims[level]);
        if (level + 1 < dims.length) {
            long[] a = ((ArrayInstance) objects[id]).array;
            String sub = descriptor.substring(1);
            for (int i = 0; i < a.length; i++) {
                a[i] = makeArray(sub, dims, level + 1);
            }
        }
        return id;
    }

    public int getRefToString(String s) throws ProgramException {
        int id = newId();
        register(id, new StringInstance(id, s));
        return id;
    }

    /** The one shared string of this value (string constants); it stays alive with the VM. */
    public int intern(String s) {
        Integer r = (Integer) interned.get(s);
        if (r == null) {
            boolean u = unbounded;
            unbounded = true;
            try {
                r = Integer.valueOf(getRefToString(s));
            } catch (ProgramException e) {
                throw new InternalError("Cannot intern a string");
            } finally {
                unbounded = u;
            }
            interned.put(s, r);
        }
        return r.intValue();
    }

    /** Keeps an object alive while the VM lives. */
    public void pin(int ref) {
        pinned.add(Integer.valueOf(ref));
    }

    /** A reference id for an object the caller builds and then registers. */
    public int newId() {
        if (freeCount > 0) {
            return free[--freeCount];
        }
        if (nextId == objects.length) {
            ReferenceType[] o = new ReferenceType[nextId * 2];
            System.arraycopy(objects, 0, o, 0, nextId);
            objects = o;
            int[] s = new int[nextId * 2];
            System.arraycopy(sizes, 0, s, 0, nextId);
            sizes = s;
        }
        return nextId++;
    }

    /** Puts r on the heap under id, collecting garbage first when the heap would overflow. */
    public void register(int id, ReferenceType r) throws ProgramException {
        int size = r.getFootprint();
        if (!unbounded && getFootprint() + size > total) {
            gc();
            if (getFootprint() + size > total) {
                release(id);
                throw new ProgramException("java/lang/OutOfMemoryError", "Java heap space");
            }
        }
        objects[id] = r;
        sizes[id] = size;
        footprint += size;
        if (nurseryCount == nursery.length) {
            int[] n = new int[nurseryCount * 2];
            System.arraycopy(nursery, 0, n, 0, nurseryCount);
            nursery = n;
        }
        nursery[nurseryCount++] = id;
    }

    /** Takes a changed footprint into account (a string filled by its constructor). */
    public void resize(int id) {
        int s = objects[id].getFootprint();
        footprint += s - sizes[id];
        sizes[id] = s;
    }

    /**
     * Marks a point where every live object is reachable from the roots: what was made since the
     * last safe point stops being a root of its own.
     */
    public void safePoint() {
        nurseryCount = 0;
    }

    /** Pushes a frame, if it fits in the heap. */
    public void pushFrame(Frame f) throws ProgramException {
        if (getFootprint() + f.getFootprint() > total) {
            entering = f;
            gc();
            entering = null;
            if (getFootprint() + f.getFootprint() > total) {
                throw new ProgramException("java/lang/OutOfMemoryError", "Frames exceed the heap");
            }
        }
        frames.invokeFrame(f);
    }

    /** A new object of the named library exception class, with the exception's message. */
    public int makeException(ProgramException e) {
        boolean u = unbounded;
        unbounded = true;
        try {
            ClassDef c = findClass(e.className);
            initNow(c);
            int id = instantiate(c);
            ReferenceType t = objects[id];
            while (!(t instanceof ThrowableInstance)) {
                t = t.getSuper();
            }
            if (e.getMessage() != null) {
                ((ThrowableInstance) t).setMessage(getRefToString(e.getMessage()));
            }
            return id;
        } catch (ProgramException x) {
            throw new InternalError("Cannot make " + e.className + ": " + x.className + " " + x.getMessage());
        } finally {
            unbounded = u;
        }
    }

    public long getTotalMemory() {
        return total;
    }

    /** Bytes in use: live and not yet collected objects, and frames. */
    public int getFootprint() {
        int f = footprint;
        for (int i = 0; i < stacks.size(); i++) {
            f += ((FrameStack) stacks.get(i)).getFootprint();
        }
        return f;
    }

    /* Garbage collection */

    /** Marks w if it is the reference of a heap object (frames' words are marked conservatively). */
    public void markWord(int w) {
        if (w > 0 && w < nextId && !marks[w] && objects[w] != null) {
            marks[w] = true;
            if (markTop == markStack.length) {
                int[] m = new int[markTop * 2];
                System.arraycopy(markStack, 0, m, 0, markTop);
                markStack = m;
            }
            markStack[markTop++] = w;
        }
    }

    private void markVector(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            markWord(((Integer) v.get(i)).intValue());
        }
    }

    public void gc() {
        if (marks == null || marks.length < nextId) {
            marks = new boolean[objects.length];
        } else {
            java.util.Arrays.fill(marks, false);
        }
        for (int i = 0; i < stacks.size(); i++) {
            Vector s = ((FrameStack) stacks.get(i)).stack;
            for (int j = 0; j < s.size(); j++) {
                ((Frame) s.get(j)).markRoots(this);
            }
        }
        for (Iterator i = classes.values().iterator(); i.hasNext(); ) {
            markVector(((ClassDef) i.next()).getRefs());
        }
        for (Iterator i = interned.values().iterator(); i.hasNext(); ) {
            markWord(((Integer) i.next()).intValue());
        }
        markVector(pinned);
        if (entering != null) {
            entering.markRoots(this);
        }
        for (int i = 0; i < nurseryCount; i++) {
            markWord(nursery[i]);
        }
        while (markTop > 0) {
            ReferenceType r = objects[markStack[--markTop]];
            if (r instanceof LoadedInstance) {
                ((LoadedInstance) r).markRefs(this);
            } else if (r instanceof ArrayInstance) {
                ArrayInstance a = (ArrayInstance) r;
                if (a.holdsRefs()) {
                    for (int i = 0; i < a.array.length; i++) {
                        markWord((int) a.array[i]);
                    }
                }
            } else {
                markVector(r.getRefs());
            }
        }
        for (int id = 1; id < nextId; id++) {
            if (objects[id] != null && !marks[id]) {
                footprint -= sizes[id];
                objects[id] = null;
                release(id);
            }
        }
    }

    private void release(int id) {
        if (freeCount == free.length) {
            int[] f = new int[freeCount * 2];
            System.arraycopy(free, 0, f, 0, freeCount);
            free = f;
        }
        free[freeCount++] = id;
    }
}
