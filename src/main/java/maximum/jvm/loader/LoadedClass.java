/*
 * Reads a class file into a constant pool, field slot tables and a method table, then serves the
 * interpreter. The reader fills the pool, the field slots and the methods; link resolves the
 * superclass and interfaces through the HeapManager; initialize fills the static slots from
 * ConstantValue attributes. Method lookup walks the superclass chain while it stays a LoadedClass
 * and hands off to the first builtin class beyond it. reload must come before link and initialize,
 * because both use what it read. Objects are built as chains of LoadedInstance parts, one per
 * loaded class, sharing one id.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Types;
import maximum.jvm.builtintypes.ObjectClass;
import maximum.jvm.builtintypes.ObjectInstance;
import maximum.utility.FastVector;
import maximum.utility.Integers;

/**
 * A class read from its class file: the class-file reader (reload), its static data, and the
 * resolution caches (one Site per constant-pool entry) of the code that runs in it. Each instance
 * part holds the instance fields this class declares.
 */
public class LoadedClass implements ClassDef {
    /**
     * Stored in virtuals for a key that has no loaded method, so a remembered miss differs from a
     * key never looked up, since HashMap.get returns null for both.
     */
    private static final Object NONE = new Object();

    final String name;
    /**
     * Indexed as in the class file: slot 0, the slot after each Long or Double, and skipped entry
     * kinds all stay null.
     */
    FastVector pool;
    /**
     * Allocated empty by reload and sized like the pool, so a pool index selects its Site.
     */
    Site[] sites;
    private String superName;
    private String[] interfaceNames;
    private ClassDef superClass;
    private ClassDef[] interfaces;
    String sourceFile;

    private Field_Info[] fields;
    /**
     * Keyed by descriptor followed by name, for example "()V<clinit>".
     */
    private final Hashtable methods = new Hashtable();
    private final HashMap virtuals = new HashMap();
    private final HashMap isA = new HashMap();

    /** Own instance fields: name to slot, and which slots hold references. */
    final Hashtable instIndex = new Hashtable();
    /**
     * Indexed by the slots in instIndex; true where the field's type code is T_REF.
     */
    boolean[] instRef;
    /**
     * 4 bytes per type slot of each own instance field; LoadedInstance adds the lower parts to
     * this.
     */
    int instBytes;
    /** Static fields: name to slot. */
    final Hashtable staticIndex = new Hashtable();
    boolean[] staticRef;
    /**
     * One long per static slot, holding raw bits or a reference id; null until initialize runs.
     */
    long[] statics;
    private Field_Info[] staticFields;
    /**
     * Interned string reference per pool index; 0 means not yet interned.
     */
    private int[] strings;

    /** Set once initialisation has started (HeapManager.initClass). */
    public boolean initStarted;

    public LoadedClass(String name) {
        this.name = name;
    }

    /** Reads the class file: constant pool, fields, methods with their code, and SourceFile. */
    public void reload(DataInputStream in) throws IOException {
        // The standard class-file magic number.
        if (in.readInt() != 0xCAFEBABE) {
            throw new IOException("Not a class file: " + name);
        }
        // Minor and major version, read and ignored.
        in.readUnsignedShort();
        in.readUnsignedShort();
        // constant_pool_count; valid entries are 1 to n-1.
        int n = in.readUnsignedShort();
        pool = new FastVector(n);
        // setSize makes every index addressable before setElementAt.
        pool.setSize(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            Object e;
            switch (tag) {
            case 1: e = new Utf8_Info(in); break;
            case 3: e = new Integer_Info(in); break;
            case 4: e = new Float_Info(in); break;
            case 5: e = new Long_Info(in); break;
            case 6: e = new Double_Info(in); break;
            case 7: e = new Class_Info(in); break;
            case 8: e = new String_Info(in); break;
            case 9: e = new Fieldref_Info(in); break;
            case 10: e = new Methodref_Info(in); break;
            case 11: e = new InterfaceMethodref_Info(in); break;
            case 12: e = new NameAndType_Info(in); break;
            // MethodHandle, MethodType, InvokeDynamic: read past, never run
            case 15: in.readUnsignedByte(); in.readUnsignedShort(); e = null; break;
            case 16: in.readUnsignedShort(); e = null; break;
            case 18: in.readInt(); e = null; break;
            default: throw new IOException("Unknown constant tag " + tag + " in " + name);
            }
            pool.setElementAt(i, e);
            // Long and Double take two pool slots; for a Long at 5 the extra slot 6 stays null and
            // the loop resumes at 7.
            if (tag == 5 || tag == 6) {
                pool.setElementAt(++i, null);
            }
        }
        // A second pass, because an entry may refer to one at a later index that did not yet exist
        // in the first.
        for (int i = 1; i < n; i++) {
            if (pool.elementAt(i) != null) {
                ((cp_info) pool.elementAt(i)).resolve(pool);
            }
        }
        sites = new Site[n];
        strings = new int[n];
        // Access flags and this_class, read and ignored.
        in.readUnsignedShort();
        in.readUnsignedShort();
        int superIdx = in.readUnsignedShort();
        // A super index of 0 leaves superName null, and link then sets no superclass.
        superName = superIdx == 0 ? null : ((Class_Info) pool.elementAt(superIdx)).name;
        interfaceNames = new String[in.readUnsignedShort()];
        for (int i = 0; i < interfaceNames.length; i++) {
            interfaceNames[i] = ((Class_Info) pool.elementAt(in.readUnsignedShort())).name;
        }
        fields = new Field_Info[in.readUnsignedShort()];
        int statCount = 0;
        Vector instRefs = new Vector();
        // Instance slots are numbered one per field in declaration order. For int a, long b,
        // Object c: slots 0, 1, 2; instRef false, false, true; instBytes 4 + 8 + 4 = 16 when long
        // takes two slots.
        for (int i = 0; i < fields.length; i++) {
            Field_Info f = fields[i] = new Field_Info(in, pool);
            if (f.isStatic()) {
                staticIndex.put(f.fieldName, Integers.getInt(statCount++));
            } else {
                instIndex.put(f.fieldName, Integers.getInt(instRefs.size()));
                instRefs.add(Boolean.valueOf(f.type.code == Types.T_REF));
                instBytes += 4 * f.type.slots;
            }
        }
        instRef = new boolean[instRefs.size()];
        for (int i = 0; i < instRef.length; i++) {
            instRef[i] = ((Boolean) instRefs.get(i)).booleanValue();
        }
        staticFields = new Field_Info[statCount];
        staticRef = new boolean[statCount];
        // The second pass keeps declaration order, so staticIndex slot j matches staticFields[j]
        // and staticRef[j].
        for (int i = 0, j = 0; i < fields.length; i++) {
            if (fields[i].isStatic()) {
                staticRef[j] = fields[i].type.code == Types.T_REF;
                staticFields[j++] = fields[i];
            }
        }
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            MethodInfo m = new MethodInfo(in, pool, this);
            // A later method with the same key replaces the earlier one.
            methods.put(m.key, m);
        }
        count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            Attribute_Info ai = new Attribute_Info(in, pool);
            if (ai.name.equals("SourceFile")) {
                sourceFile = new SourceFile(ai.stream(), pool).fileName;
            }
        }
    }

    /** Loads the superclass and the interfaces. */
    public void link(HeapManager hm) throws ProgramException {
        // Resolves by name through the HeapManager, which may load further classes.
        superClass = superName == null ? null : hm.findClass(superName);
        interfaces = new ClassDef[interfaceNames.length];
        for (int i = 0; i < interfaces.length; i++) {
            interfaces[i] = hm.findClass(interfaceNames[i]);
        }
    }

    /** Prepares the static fields (their ConstantValues); true when there is a static initialiser. */
    public boolean initialize(HeapManager hm) {
        // Each call allocates new storage, so static fields without a ConstantValue start at 0.
        statics = new long[staticFields.length];
        for (int i = 0; i < statics.length; i++) {
            Attribute_Info cv = staticFields[i].constantValue;
            if (cv != null) {
                statics[i] = getConstant(cv.index(), hm);
            }
        }
        return methods.containsKey("()V<clinit>");
    }

    public int getFootprint() {
        // 8 bytes per static slot, matching the long array.
        return 8 * staticFields.length;
    }

    /** Static references: roots for the garbage collector. */
    public Vector getRefs() {
        Vector v = new Vector();
        // Before initialize, statics is null and the result is empty; a 0 slot holds no reference
        // and is skipped.
        for (int i = 0; statics != null && i < statics.length; i++) {
            if (staticRef[i] && statics[i] != 0) {
                v.add(Integers.getInt((int) statics[i]));
            }
        }
        return v;
    }

    public ClassDef getSuperClass() {
        return superClass;
    }

    public String getQName() {
        return name;
    }

    public boolean implementsInterface(String iname) {
        for (int i = 0; i < interfaces.length; i++) {
            // Searches each direct interface, then its superinterfaces, then the superclass chain.
            if (interfaces[i].getQName().equals(iname) || interfaces[i].implementsInterface(iname)) {
                return true;
            }
        }
        return superClass != null && superClass.implementsInterface(iname);
    }

    /** Whether this class is, or extends or implements, the named class or interface. */
    public boolean isA(String cname) {
        if (cname.equals(name)) {
            return true;
        }
        // A class's own name is answered before the cache; any other answer is computed once per
        // name.
        Boolean b = (Boolean) isA.get(cname);
        if (b == null) {
            b = Boolean.valueOf(HeapManager.classIsA(this, cname));
            isA.put(cname, b);
        }
        return b.booleanValue();
    }

    /** An Integer, Float, Long or Double constant's bits, or a String constant's reference. */
    public long getConstant(int index, HeapManager hm) {
        Object e = pool.elementAt(index);
        if (e instanceof String_Info) {
            // Each String entry is interned at most once; later calls return the cached reference.
            if (strings[index] == 0) {
                strings[index] = hm.intern(((String_Info) e).str);
            }
            return strings[index];
        }
        // Integer, Float, Long and Double entries give their bits; any other entry raises
        // InternalError.
        if (e instanceof ConstantInfo && ((ConstantInfo) e).supportsGetData()) {
            return ((ConstantInfo) e).getData();
        }
        throw new InternalError("Unsupported constant " + index + " in " + name);
    }

    public long getField(String fname) {
        Integer i = (Integer) staticIndex.get(fname);
        if (i == null) {
            throw new NoSuchFieldError("Static field " + fname + " does not exist in " + name);
        }
        return statics[i.intValue()];
    }

    public void setField(String fname, long value) {
        Integer i = (Integer) staticIndex.get(fname);
        if (i == null) {
            throw new NoSuchFieldError("Static field " + fname + " does not exist in " + name);
        }
        statics[i.intValue()] = value;
    }

    public int getStaticDataSize() {
        return staticFields.length;
    }

    /** A frame for the static method, declared here or inherited. */
    public Frame callMethod(HeapManager hm, String key, int[] stack, int top, int words) {
        ClassDef c = this;
        // Stops at the first ancestor that is not a LoadedClass, which gets the call if no loaded
        // class on the way has the key.
        for (; c instanceof LoadedClass; c = c.getSuperClass()) {
            MethodInfo m = (MethodInfo) ((LoadedClass) c).methods.get(key);
            if (m != null) {
                return new CodeFrame(hm, m, stack, top, words);
            }
        }
        return c.callMethod(hm, key, stack, top, words);
    }

    /** The method invokespecial/invokestatic reach from here, or null when a builtin has it. */
    MethodInfo findMethod(String key) {
        for (ClassDef c = this; c instanceof LoadedClass; c = c.getSuperClass()) {
            MethodInfo m = (MethodInfo) ((LoadedClass) c).methods.get(key);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** The instance method invokevirtual reaches in this class, or null when a builtin part has it. */
    MethodInfo virtual(String key) {
        // Static and private methods are not virtual targets, so for such a key the search moves
        // on to the superclass. Each key's result, hit or miss, is cached.
        Object o = virtuals.get(key);
        if (o == null) {
            MethodInfo m = (MethodInfo) methods.get(key);
            if (m == null || m.isStatic() || m.isPrivate()) {
                m = superClass instanceof LoadedClass ? ((LoadedClass) superClass).virtual(key) : null;
            }
            o = m == null ? NONE : m;
            virtuals.put(key, o);
        }
        return o == NONE ? null : (MethodInfo) o;
    }

    /** The field slot: static (in statics) or of this class's instance part, or null. */
    Integer fieldSlot(String fname, boolean isStatic) {
        // Instance lookup covers only this class's own fields; LoadedInstance asks the next part
        // down on a miss.
        return (Integer) (isStatic ? staticIndex : instIndex).get(fname);
    }

    ClassDef[] getInterfaces() {
        return interfaces;
    }

    public ReferenceType createInstance(int id, HeapManager hm) throws ProgramException {
        ReferenceType sup;
        // Parts are built from the top class down and share id. Object ends the chain with the
        // shared PART; any other builtin superclass is instantiated as its own heap object.
        if (superClass instanceof LoadedClass) {
            sup = superClass.createInstance(id, hm);
        } else if (superClass instanceof ObjectClass) {
            sup = ObjectInstance.PART;
        } else {
            sup = hm.get(hm.instantiate(superClass));
        }
        return new LoadedInstance(this, id, sup);
    }
}
