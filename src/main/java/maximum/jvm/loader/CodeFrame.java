/*
 * Interprets one invocation of a loaded method's bytecode, within a budget of n instructions per
 * call(n). Locals occupy the first maxLocals words of s and the operand stack grows above them;
 * longs and doubles take two words, low word first. Constant-pool references are resolved on first
 * execution into Site objects, which are cached in the owning class's sites array. Invocations
 * push a new frame and leave call with pc, sp and cur saved. Results come back through giveRet or
 * giveRefRet, and exceptions go through handle, which either jumps to a handler or pops this frame
 * with ret set.
 */
package maximum.jvm.loader;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Trap;
import maximum.jvm.Type;
import maximum.jvm.builtintypes.ArrayInstance;
import maximum.utility.FastVector;

/**
 * The frame of a loaded method: it interprets the method's bytecode. Locals and the operand stack
 * share one array of words; a long or double takes two words, low word first. Constant-pool
 * references are resolved once into the class's Sites.
 */
public class CodeFrame extends Frame {
    /**
     * Indexed by the newarray type byte: codes 4 to 11 give the descriptors shown, and entries 0
     * to 3 are null; for example, 10 gives "[I".
     */
    private static final String[] NEWARRAY = {null, null, null, null, "[Z", "[C", "[F", "[D", "[B", "[S", "[I", "[J"};

    private final HeapManager hm;
    private final MethodInfo m;
    private final LoadedClass cls;
    private final byte[] code;
    /**
     * Locals fill [0, maxLocals) and the operand stack fills [maxLocals, maxLocals + maxStack).
     */
    private final int[] s;
    /**
     * pc is the next instruction, sp the first free stack word, and cur the start of the
     * instruction being run. These fields match call's local copies only after call exits, or just
     * before a safepoint, a class initialization or an invoke.
     */
    private int pc, sp, cur;
    /**
     * An exception reference given back by a callee, which is raised at cur on the next call; 0
     * means none.
     */
    private int pending;

    CodeFrame(HeapManager hm, MethodInfo m, int[] stack, int top, int words) {
        if (m.code == null) {
            throw new InternalError("No code for " + m.owner.name + "." + m.name + m.descriptor);
        }
        this.hm = hm;
        this.m = m;
        cls = m.owner;
        code = m.code;
        s = new int[m.maxLocals + m.maxStack];
        // The caller's words starting at top become locals 0 to words-1; for example, a receiver
        // and an int argument fill locals 0 and 1.
        System.arraycopy(stack, top, s, 0, words);
        // The operand stack starts empty, just above the locals.
        sp = m.maxLocals;
    }

    public int getFootprint() {
        // 16 bytes plus 4 per word of locals and stack.
        return 16 + 4 * s.length;
    }

    public int getRetType() {
        return m.retType;
    }

    public void giveException(int ref) {
        pending = ref;
    }

    public void giveRefRet(int ref) {
        // Return values are pushed onto this frame's stack; invoke left sp at the callee's
        // argument base, so the result replaces the arguments.
        s[sp++] = ref;
    }

    public void giveRet(long value) {
        // Low word first, matching getL; for example, 0x100000002L is pushed as 2 and then 1.
        s[sp++] = (int) value;
        s[sp++] = (int) (value >>> 32);
    }

    public void giveRet(int value) {
        s[sp++] = value;
    }

    public String getTrace() {
        // cur is the call site or the instruction that raised, so the line is the one for that
        // instruction; it is -1 when there is no line table.
        int line = m.lines != null ? m.lines.getLine(cur) : -1;
        // Gives, for example, "Foo.java:12", just the file name when no line is found, or "Unknown
        // Source" when the class has no source file.
        String where = cls.sourceFile == null ? "Unknown Source"
            : line >= 0 ? cls.sourceFile + ":" + line : cls.sourceFile;
        return cls.name.replace('/', '.') + "." + m.name + "(" + where + ")";
    }

    public void markRoots(HeapManager hm) {
        // Every live word of locals and stack below sp is passed to markWord, with no type
        // information about which words are references.
        for (int i = 0; i < sp; i++) {
            hm.markWord(s[i]);
        }
        // A pending exception and, after an unhandled throw, the reference in ret are roots too,
        // since no stack word may hold them.
        hm.markWord(pending);
        if (unhandled) {
            hm.markWord((int) ret);
        }
    }

    private static long getL(int[] s, int i) {
        // The low word is masked so that its sign does not spill into the high word; for example,
        // words -1 and 0 give 0xFFFFFFFFL, not -1.
        return (long) s[i] & 0xFFFFFFFFL | (long) s[i + 1] << 32;
    }

    private static void setL(int[] s, int i, long v) {
        s[i] = (int) v;
        s[i + 1] = (int) (v >>> 32);
    }

    private static double getD(int[] s, int i) {
        return Double.longBitsToDouble(getL(s, i));
    }

    private static void setD(int[] s, int i, double d) {
        // Raw bits are used, so NaN payloads are kept unchanged.
        setL(s, i, Double.doubleToRawLongBits(d));
    }

    private static float getF(int[] s, int i) {
        return Float.intBitsToFloat(s[i]);
    }

    private static int bits(float f) {
        return Float.floatToRawIntBits(f);
    }

    private static int u2(byte[] c, int i) {
        // Reads a big-endian, unsigned 16-bit operand, the form class-file code uses.
        return (c[i] & 0xff) << 8 | c[i + 1] & 0xff;
    }

    private static int i32(byte[] c, int i) {
        // Reads a big-endian, signed 32-bit operand; only the top byte keeps its sign.
        return c[i] << 24 | (c[i + 1] & 0xff) << 16 | (c[i + 2] & 0xff) << 8 | c[i + 3] & 0xff;
    }

    private static ProgramException divideByZero() {
        return new ProgramException("java/lang/ArithmeticException", "/ by zero");
    }

    private long[] array(int ref) throws ProgramException {
        // Array elements of every type are held as longs.
        return ((ArrayInstance) hm.get(ref)).array;
    }

    private static ProgramException bounds(int i, long[] a) {
        // Gives messages such as "Index 5 out of bounds for length 3".
        return new ProgramException("java/lang/ArrayIndexOutOfBoundsException",
                                    "Index " + i + " out of bounds for length " + a.length);
    }

    private String className(int idx) {
        return ((Class_Info) cls.pool.elementAt(idx)).name;
    }

    /** The Site of a Methodref or InterfaceMethodref. */
    private Site methodSite(int idx) throws ProgramException {
        // sites is indexed by constant-pool index, so each pool entry is resolved once for the
        // class and then shared by all its frames.
        Site st = cls.sites[idx];
        if (st == null) {
            InterfaceMethodref_Info r = (InterfaceMethodref_Info) cls.pool.elementAt(idx);
            String cname = r.cls.name;
            FastVector args = r.args;
            st = new Site();
            st.key = r.descriptor + r.methodName;
            for (int i = 0; i < args.size(); i++) {
                // args counts words, so longs and doubles count two; for example, (JI)V gives 3.
                st.args += ((Type) args.elementAt(i)).slots;
            }
            // Array class names such as "[I" are resolved against java/lang/Object.
            st.cls = hm.findClass(cname.charAt(0) == '[' ? "java/lang/Object" : cname);
            if (st.cls instanceof LoadedClass) {
                // target is set only when the class is loaded; for builtin classes it stays null,
                // and calls then go through callMethod by key.
                st.target = ((LoadedClass) st.cls).findMethod(st.key);
            }
            cls.sites[idx] = st;
        }
        return st;
    }

    /** The Site of a Fieldref: the declaring class, and the slot when that class is loaded. */
    private Site fieldSite(int idx, boolean isStatic) throws ProgramException {
        Site st = cls.sites[idx];
        if (st == null) {
            Fieldref_Info f = (Fieldref_Info) cls.pool.elementAt(idx);
            st = new Site();
            st.name = f.fieldName;
            // wide marks a two-word long or double field.
            st.wide = f.type.slots == 2;
            ClassDef c = hm.findClass(f.className);
            st.owner = declaring(c, f.fieldName, isStatic);
            if (st.owner != null) {
                // Fields of loaded classes are then read and written directly by slot.
                st.slot = st.owner.fieldSlot(f.fieldName, isStatic).intValue();
                st.cls = st.owner;
            } else {
                // A field found in no loaded class is looked up by name in the first non-loaded
                // ancestor.
                while (c instanceof LoadedClass) {
                    c = c.getSuperClass();
                }
                st.cls = c;
            }
            cls.sites[idx] = st;
        }
        return st;
    }

    private static LoadedClass declaring(ClassDef c, String name, boolean isStatic) {
        // Searches the class and then its loaded superclasses. Statics are also searched,
        // recursively, in the interfaces at each level. Returns null once a non-loaded class is
        // reached.
        for (; c instanceof LoadedClass; c = c.getSuperClass()) {
            LoadedClass lc = (LoadedClass) c;
            if (lc.fieldSlot(name, isStatic) != null) {
                return lc;
            }
            for (int i = 0; isStatic && i < lc.getInterfaces().length; i++) {
                LoadedClass d = declaring(lc.getInterfaces()[i], name, true);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The Site of a Class entry (new, anewarray): the class name and its array descriptor. */
    private Site classSite(int idx) {
        Site st = cls.sites[idx];
        if (st == null) {
            st = new Site();
            st.name = className(idx);
            // For example, "java/lang/String" gives "[Ljava/lang/String;", and the array class
            // "[I" gives "[[I".
            st.descriptor = st.name.charAt(0) == '[' ? "[" + st.name : "[L" + st.name + ";";
            cls.sites[idx] = st;
        }
        return st;
    }

    /** The part of object ref that the loaded class owner gives it. */
    private LoadedInstance part(int ref, LoadedClass owner) throws ProgramException {
        ReferenceType o = hm.get(ref);
        // Follows getSuper from the object until it reaches the LoadedInstance made for owner,
        // whose fields array holds the slot.
        while (!(o instanceof LoadedInstance) || ((LoadedInstance) o).cls != owner) {
            o = o.getSuper();
        }
        return (LoadedInstance) o;
    }

    /**
     * Throws the object ref at the current instruction: true when a handler here takes it, else
     * the frame ends and hands it to its caller.
     */
    private boolean handle(int ref) {
        // handlers is a flat list of four-int entries: start pc, end pc (exclusive), handler pc,
        // and catch-type pool index, where 0 catches everything. The first matching entry in list
        // order wins.
        int[] h = m.handlers;
        for (int i = 0; i < h.length; i += 4) {
            if (cur >= h[i] && cur < h[i + 1] && (h[i + 3] == 0 || catches(ref, className(h[i + 3])))) {
                // Entering a handler empties the operand stack, leaving only the exception
                // reference on it.
                sp = m.maxLocals;
                s[sp++] = ref;
                pc = h[i + 2];
                return true;
            }
        }
        // With no matching handler, the reference travels as ret with unhandled set, and the frame
        // is popped so the caller can take it.
        ret = ref;
        unhandled = true;
        hm.frames.returnFrame();
        return false;
    }

    private boolean catches(int ref, String name) {
        try {
            // A reference that fails to resolve is not caught by any typed handler.
            return hm.get(ref).instanceOf(name) == 1;
        } catch (ProgramException e) {
            return false;
        }
    }

    private int finish(int n) {
        // Pops this frame after ret is set; n is handed back as the unused budget.
        hm.frames.returnFrame();
        return n;
    }

    /** Pushes the callee; this frame goes on after the instruction at cur once it returns. */
    private void invoke(Frame f, int cur, int pc, int sp) throws ProgramException {
        // Saving state before pushFrame means the callee's result lands at sp, the argument base,
        // and cur stays at the call site for traces and for an exception the callee returns.
        this.cur = cur;
        this.pc = pc;
        this.sp = sp;
        hm.pushFrame(f);
    }

    public int call(int n) {
        // An exception from a callee is raised at cur, the call site saved by invoke, before any
        // more code runs.
        if (pending != 0) {
            int e = pending;
            pending = 0;
            if (!handle(e)) {
                return n;
            }
        }
        // Hot state is copied into locals for the loop, then written back to the fields on every
        // exit and before any call that may inspect the frame.
        final int[] s = this.s;
        final byte[] code = this.code;
        int pc = this.pc;
        int sp = this.sp;
        int cur = pc;
        // The outer loop resumes execution after a handler inside this frame catches an exception.
        while (true) {
            try {
                // Each instruction costs one unit of n; when n reaches 0, state is saved and 0 is
                // returned, and the next call continues at pc.
                while (n > 0) {
                    n--;
                    cur = pc;
                    int op = code[pc] & 0xff;
                    switch (op) {
                    case 0x00: pc++; break;
                    case 0x01: s[sp++] = 0; pc++; break;
                    case 0x02: case 0x03: case 0x04: case 0x05: case 0x06: case 0x07: case 0x08:
                        // iconst_m1 to iconst_5; for example, 0x02 pushes -1 and 0x08 pushes 5.
                        s[sp++] = op - 0x03; pc++; break;
                    // lconst and dconst each push two words.
                    case 0x09: case 0x0a: setL(s, sp, op - 0x09); sp += 2; pc++; break;
                    case 0x0b: case 0x0c: case 0x0d: s[sp++] = bits(op - 0x0b); pc++; break;
                    case 0x0e: case 0x0f: setD(s, sp, op - 0x0e); sp += 2; pc++; break;
                    // bipush sign-extends its byte, so 0xFF pushes -1; sipush does the same for 16
                    // bits.
                    case 0x10: s[sp++] = code[pc + 1]; pc += 2; break;
                    case 0x11: s[sp++] = (short) u2(code, pc + 1); pc += 3; break;
                    // ldc and ldc_w push one word of the constant; ldc2_w pushes two.
                    case 0x12: s[sp++] = (int) cls.getConstant(code[pc + 1] & 0xff, hm); pc += 2; break;
                    case 0x13: s[sp++] = (int) cls.getConstant(u2(code, pc + 1), hm); pc += 3; break;
                    case 0x14: setL(s, sp, cls.getConstant(u2(code, pc + 1), hm)); sp += 2; pc += 3; break;
                    // loads
                    case 0x15: case 0x17: case 0x19: s[sp++] = s[code[pc + 1] & 0xff]; pc += 2; break;
                    case 0x16: case 0x18: {
                        int i = code[pc + 1] & 0xff;
                        s[sp++] = s[i];
                        s[sp++] = s[i + 1];
                        pc += 2;
                        break;
                    }
                    // The _0 to _3 forms carry the index in the opcode; for example, 0x1c reads
                    // local 2.
                    case 0x1a: case 0x1b: case 0x1c: case 0x1d: s[sp++] = s[op - 0x1a]; pc++; break;
                    case 0x1e: case 0x1f: case 0x20: case 0x21:
                        // The two-word forms copy locals n and n+1.
                        s[sp++] = s[op - 0x1e]; s[sp++] = s[op - 0x1d]; pc++; break;
                    case 0x22: case 0x23: case 0x24: case 0x25: s[sp++] = s[op - 0x22]; pc++; break;
                    case 0x26: case 0x27: case 0x28: case 0x29:
                        s[sp++] = s[op - 0x26]; s[sp++] = s[op - 0x25]; pc++; break;
                    case 0x2a: case 0x2b: case 0x2c: case 0x2d: s[sp++] = s[op - 0x2a]; pc++; break;
                    // array loads
                    case 0x2e: case 0x30: case 0x32: case 0x33: case 0x34: case 0x35: {
                        // Pops the index and replaces the array reference with the element, so the
                        // stack shrinks by one word.
                        int i = s[--sp];
                        long[] a = array(s[sp - 1]);
                        if (i < 0 || i >= a.length) {
                            throw bounds(i, a);
                        }
                        s[sp - 1] = (int) a[i];
                        pc++;
                        break;
                    }
                    case 0x2f: case 0x31: {
                        // The index and the reference are overwritten by the two-word element, so
                        // sp stays the same.
                        int i = s[sp - 1];
                        long[] a = array(s[sp - 2]);
                        if (i < 0 || i >= a.length) {
                            throw bounds(i, a);
                        }
                        setL(s, sp - 2, a[i]);
                        pc++;
                        break;
                    }
                    // stores
                    case 0x36: case 0x38: case 0x3a: s[code[pc + 1] & 0xff] = s[--sp]; pc += 2; break;
                    case 0x37: case 0x39: {
                        int i = code[pc + 1] & 0xff;
                        sp -= 2;
                        s[i] = s[sp];
                        s[i + 1] = s[sp + 1];
                        pc += 2;
                        break;
                    }
                    // For example, 0x3c writes local 1.
                    case 0x3b: case 0x3c: case 0x3d: case 0x3e: s[op - 0x3b] = s[--sp]; pc++; break;
                    case 0x3f: case 0x40: case 0x41: case 0x42:
                        sp -= 2; s[op - 0x3f] = s[sp]; s[op - 0x3e] = s[sp + 1]; pc++; break;
                    case 0x43: case 0x44: case 0x45: case 0x46: s[op - 0x43] = s[--sp]; pc++; break;
                    case 0x47: case 0x48: case 0x49: case 0x4a:
                        sp -= 2; s[op - 0x47] = s[sp]; s[op - 0x46] = s[sp + 1]; pc++; break;
                    case 0x4b: case 0x4c: case 0x4d: case 0x4e: s[op - 0x4b] = s[--sp]; pc++; break;
                    // array stores
                    case 0x4f: case 0x51: case 0x53: case 0x54: case 0x55: case 0x56: {
                        // From the bottom, the stack holds the array reference, the index and the
                        // value; all three are popped only after the store succeeds.
                        int v = s[sp - 1];
                        int i = s[sp - 2];
                        ArrayInstance ai = (ArrayInstance) hm.get(s[sp - 3]);
                        long[] a = ai.array;
                        if (i < 0 || i >= a.length) {
                            throw bounds(i, a);
                        }
                        switch (op) {
                        case 0x53:
                            String ec = ai.elementClass;
                            // A non-null value must be an instance of the array's element class; a
                            // null element class skips the check.
                            if (v != 0 && ec != null && hm.get(v).instanceOf(ec) == 0) {
                                throw new ProgramException("java/lang/ArrayStoreException",
                                                           hm.get(v).getQName().replace('/', '.'));
                            }
                            a[i] = v;
                            break;
                        // The value is narrowed to the element type; for example, 300 stored
                        // through 0x54 becomes 44.
                        case 0x54: a[i] = (byte) v; break;
                        case 0x55: a[i] = (char) v; break;
                        case 0x56: a[i] = (short) v; break;
                        default: a[i] = v;
                        }
                        sp -= 3;
                        pc++;
                        break;
                    }
                    case 0x50: case 0x52: {
                        // From the bottom: the array reference, the index, then the two value
                        // words.
                        int i = s[sp - 3];
                        long[] a = array(s[sp - 4]);
                        if (i < 0 || i >= a.length) {
                            throw bounds(i, a);
                        }
                        a[i] = getL(s, sp - 2);
                        sp -= 4;
                        pc++;
                        break;
                    }
                    // stack
                    case 0x57: sp--; pc++; break;
                    case 0x58: sp -= 2; pc++; break;
                    case 0x59: s[sp] = s[sp - 1]; sp++; pc++; break;
                    // dup_x1: ..., v2, v1 becomes ..., v1, v2, v1.
                    case 0x5a: {
                        int v1 = s[sp - 1], v2 = s[sp - 2];
                        s[sp - 2] = v1; s[sp - 1] = v2; s[sp] = v1;
                        sp++; pc++;
                        break;
                    }
                    // dup_x2: ..., v3, v2, v1 becomes ..., v1, v3, v2, v1.
                    case 0x5b: {
                        int v1 = s[sp - 1], v2 = s[sp - 2], v3 = s[sp - 3];
                        s[sp - 3] = v1; s[sp - 2] = v3; s[sp - 1] = v2; s[sp] = v1;
                        sp++; pc++;
                        break;
                    }
                    // dup2 copies the top two words, which may be one long or two ints.
                    case 0x5c: s[sp] = s[sp - 2]; s[sp + 1] = s[sp - 1]; sp += 2; pc++; break;
                    // dup2_x1: ..., v3, v2, v1 becomes ..., v2, v1, v3, v2, v1.
                    case 0x5d: {
                        int v1 = s[sp - 1], v2 = s[sp - 2], v3 = s[sp - 3];
                        s[sp - 3] = v2; s[sp - 2] = v1; s[sp - 1] = v3; s[sp] = v2; s[sp + 1] = v1;
                        sp += 2; pc++;
                        break;
                    }
                    // dup2_x2: ..., v4, v3, v2, v1 becomes ..., v2, v1, v4, v3, v2, v1.
                    case 0x5e: {
                        int v1 = s[sp - 1], v2 = s[sp - 2], v3 = s[sp - 3], v4 = s[sp - 4];
                        s[sp - 4] = v2; s[sp - 3] = v1; s[sp - 2] = v4; s[sp - 1] = v3; s[sp] = v2; s[sp + 1] = v1;
                        sp += 2; pc++;
                        break;
                    }
                    case 0x5f: {
                        int v = s[sp - 1];
                        s[sp - 1] = s[sp - 2];
                        s[sp - 2] = v;
                        pc++;
                        break;
                    }
                    // arithmetic
                    case 0x60: s[sp - 2] += s[sp - 1]; sp--; pc++; break;
                    // Long operands sit at sp-4 and sp-2; the result overwrites the first, and sp
                    // drops by two.
                    case 0x61: setL(s, sp - 4, getL(s, sp - 4) + getL(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x62: s[sp - 2] = bits(getF(s, sp - 2) + getF(s, sp - 1)); sp--; pc++; break;
                    case 0x63: setD(s, sp - 4, getD(s, sp - 4) + getD(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x64: s[sp - 2] -= s[sp - 1]; sp--; pc++; break;
                    case 0x65: setL(s, sp - 4, getL(s, sp - 4) - getL(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x66: s[sp - 2] = bits(getF(s, sp - 2) - getF(s, sp - 1)); sp--; pc++; break;
                    case 0x67: setD(s, sp - 4, getD(s, sp - 4) - getD(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x68: s[sp - 2] *= s[sp - 1]; sp--; pc++; break;
                    case 0x69: setL(s, sp - 4, getL(s, sp - 4) * getL(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x6a: s[sp - 2] = bits(getF(s, sp - 2) * getF(s, sp - 1)); sp--; pc++; break;
                    case 0x6b: setD(s, sp - 4, getD(s, sp - 4) * getD(s, sp - 2)); sp -= 2; pc++; break;
                    // Only integer division checks for zero; float and double division give
                    // infinity or NaN. Integer.MIN_VALUE / -1 gives Integer.MIN_VALUE without an
                    // exception, as Java's / does.
                    case 0x6c:
                        if (s[sp - 1] == 0) {
                            throw divideByZero();
                        }
                        s[sp - 2] /= s[sp - 1]; sp--; pc++; break;
                    case 0x6d: {
                        long d = getL(s, sp - 2);
                        if (d == 0) {
                            throw divideByZero();
                        }
                        setL(s, sp - 4, getL(s, sp - 4) / d); sp -= 2; pc++; break;
                    }
                    case 0x6e: s[sp - 2] = bits(getF(s, sp - 2) / getF(s, sp - 1)); sp--; pc++; break;
                    case 0x6f: setD(s, sp - 4, getD(s, sp - 4) / getD(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x70:
                        if (s[sp - 1] == 0) {
                            throw divideByZero();
                        }
                        s[sp - 2] %= s[sp - 1]; sp--; pc++; break;
                    case 0x71: {
                        long d = getL(s, sp - 2);
                        if (d == 0) {
                            throw divideByZero();
                        }
                        setL(s, sp - 4, getL(s, sp - 4) % d); sp -= 2; pc++; break;
                    }
                    case 0x72: s[sp - 2] = bits(getF(s, sp - 2) % getF(s, sp - 1)); sp--; pc++; break;
                    case 0x73: setD(s, sp - 4, getD(s, sp - 4) % getD(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x74: s[sp - 1] = -s[sp - 1]; pc++; break;
                    case 0x75: setL(s, sp - 2, -getL(s, sp - 2)); pc++; break;
                    case 0x76: s[sp - 1] = bits(-getF(s, sp - 1)); pc++; break;
                    case 0x77: setD(s, sp - 2, -getD(s, sp - 2)); pc++; break;
                    // Java's shift operators mask the count to 5 bits for int and 6 for long, so
                    // shifting an int by 33 acts as a shift by 1.
                    case 0x78: s[sp - 2] <<= s[sp - 1]; sp--; pc++; break;
                    // The long value is at sp-3 and the int count at sp-1; the result stays two
                    // words, and sp drops by one.
                    case 0x79: setL(s, sp - 3, getL(s, sp - 3) << s[sp - 1]); sp--; pc++; break;
                    case 0x7a: s[sp - 2] >>= s[sp - 1]; sp--; pc++; break;
                    case 0x7b: setL(s, sp - 3, getL(s, sp - 3) >> s[sp - 1]); sp--; pc++; break;
                    case 0x7c: s[sp - 2] >>>= s[sp - 1]; sp--; pc++; break;
                    case 0x7d: setL(s, sp - 3, getL(s, sp - 3) >>> s[sp - 1]); sp--; pc++; break;
                    case 0x7e: s[sp - 2] &= s[sp - 1]; sp--; pc++; break;
                    case 0x7f: setL(s, sp - 4, getL(s, sp - 4) & getL(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x80: s[sp - 2] |= s[sp - 1]; sp--; pc++; break;
                    case 0x81: setL(s, sp - 4, getL(s, sp - 4) | getL(s, sp - 2)); sp -= 2; pc++; break;
                    case 0x82: s[sp - 2] ^= s[sp - 1]; sp--; pc++; break;
                    case 0x83: setL(s, sp - 4, getL(s, sp - 4) ^ getL(s, sp - 2)); sp -= 2; pc++; break;
                    // iinc adds a signed byte to a local, so 0xFF subtracts 1.
                    case 0x84: s[code[pc + 1] & 0xff] += code[pc + 2]; pc += 3; break;
                    // conversions
                    case 0x85: s[sp] = s[sp - 1] >> 31; sp++; pc++; break;
                    case 0x86: s[sp - 1] = bits((float) s[sp - 1]); pc++; break;
                    // The double takes the int's word plus one new word.
                    case 0x87: setD(s, sp - 1, (double) s[sp - 1]); sp++; pc++; break;
                    // l2i keeps the low word, which already sits at the lower index.
                    case 0x88: sp--; pc++; break;
                    case 0x89: s[sp - 2] = bits((float) getL(s, sp - 2)); sp--; pc++; break;
                    case 0x8a: setD(s, sp - 2, (double) getL(s, sp - 2)); pc++; break;
                    // Float and double to int or long use Java casts, so NaN gives 0 and
                    // out-of-range values clamp to the type's limits.
                    case 0x8b: s[sp - 1] = (int) getF(s, sp - 1); pc++; break;
                    case 0x8c: setL(s, sp - 1, (long) getF(s, sp - 1)); sp++; pc++; break;
                    case 0x8d: setD(s, sp - 1, (double) getF(s, sp - 1)); sp++; pc++; break;
                    case 0x8e: s[sp - 2] = (int) getD(s, sp - 2); sp--; pc++; break;
                    case 0x8f: setL(s, sp - 2, (long) getD(s, sp - 2)); pc++; break;
                    case 0x90: s[sp - 2] = bits((float) getD(s, sp - 2)); sp--; pc++; break;
                    // Narrows and re-widens; for example, 200 becomes -56 as a byte.
                    case 0x91: s[sp - 1] = (byte) s[sp - 1]; pc++; break;
                    case 0x92: s[sp - 1] = (char) s[sp - 1]; pc++; break;
                    case 0x93: s[sp - 1] = (short) s[sp - 1]; pc++; break;
                    // comparisons
                    case 0x94: {
                        long a = getL(s, sp - 4), b = getL(s, sp - 2);
                        sp -= 4;
                        // Pushes -1, 0 or 1.
                        s[sp++] = a < b ? -1 : a == b ? 0 : 1;
                        pc++;
                        break;
                    }
                    case 0x95: case 0x96: {
                        float a = getF(s, sp - 2), b = getF(s, sp - 1);
                        sp -= 2;
                        // When either operand is NaN, no comparison holds, so 0x95 gives -1 and
                        // 0x96 gives 1; 0x97 and 0x98 below work the same way.
                        s[sp++] = a < b ? -1 : a == b ? 0 : a > b ? 1 : op == 0x95 ? -1 : 1;
                        pc++;
                        break;
                    }
                    case 0x97: case 0x98: {
                        double a = getD(s, sp - 4), b = getD(s, sp - 2);
                        sp -= 4;
                        s[sp++] = a < b ? -1 : a == b ? 0 : a > b ? 1 : op == 0x97 ? -1 : 1;
                        pc++;
                        break;
                    }
                    case 0x99: case 0x9a: case 0x9b: case 0x9c: case 0x9d: case 0x9e:
                    case 0xc6: case 0xc7: {
                        // 0xc6 and 0xc7 share the zero tests because null is the reference 0.
                        int v = s[--sp];
                        boolean jump;
                        switch (op) {
                        case 0x99: case 0xc6: jump = v == 0; break;
                        case 0x9a: case 0xc7: jump = v != 0; break;
                        case 0x9b: jump = v < 0; break;
                        case 0x9c: jump = v >= 0; break;
                        case 0x9d: jump = v > 0; break;
                        default: jump = v <= 0;
                        }
                        // Branch offsets are signed 16-bit values relative to cur, the opcode's
                        // own address; for example, cur 20 with offset -8 jumps to 12.
                        pc = jump ? cur + (short) u2(code, pc + 1) : pc + 3;
                        break;
                    }
                    case 0x9f: case 0xa0: case 0xa1: case 0xa2: case 0xa3: case 0xa4: case 0xa5: case 0xa6: {
                        // References compare as ints, so 0xa5 and 0xa6 test identity.
                        int b = s[--sp], a = s[--sp];
                        boolean jump;
                        switch (op) {
                        case 0x9f: case 0xa5: jump = a == b; break;
                        case 0xa0: case 0xa6: jump = a != b; break;
                        case 0xa1: jump = a < b; break;
                        case 0xa2: jump = a >= b; break;
                        case 0xa3: jump = a > b; break;
                        default: jump = a <= b;
                        }
                        pc = jump ? cur + (short) u2(code, pc + 1) : pc + 3;
                        break;
                    }
                    case 0xa7: pc = cur + (short) u2(code, pc + 1); break;
                    // goto_w uses a signed 32-bit offset.
                    case 0xc8: pc = cur + i32(code, pc + 1); break;
                    case 0xaa: {
                        // Operands start at the first multiple of 4 after the opcode; for example,
                        // cur 5 gives p 8, skipping two pad bytes.
                        int p = (cur + 4) & ~3;
                        int key = s[--sp];
                        int lo = i32(code, p + 4), hi = i32(code, p + 8);
                        // The layout at p is default, low, high, then one offset per key; for
                        // example, low 10 and key 12 read the offset at p+20.
                        pc = cur + (key < lo || key > hi ? i32(code, p) : i32(code, p + 12 + 4 * (key - lo)));
                        break;
                    }
                    case 0xab: {
                        int p = (cur + 4) & ~3;
                        int key = s[--sp];
                        int off = i32(code, p);
                        // Pairs start at p+8, 8 bytes each (match value, then offset), and are
                        // scanned in order; with no match, the default read from p is kept.
                        for (int i = 0, np = i32(code, p + 4); i < np; i++) {
                            if (i32(code, p + 8 + 8 * i) == key) {
                                off = i32(code, p + 12 + 8 * i);
                                break;
                            }
                        }
                        pc = cur + off;
                        break;
                    }
                    // returns
                    case 0xac: case 0xae: case 0xb0: ret = s[sp - 1]; return finish(n);
                    case 0xad: case 0xaf: ret = getL(s, sp - 2); return finish(n);
                    case 0xb1: return finish(n);
                    // fields
                    case 0xb2: {
                        // The class is initialized first; then a loaded field is read by slot and
                        // a builtin one by name.
                        Site st = fieldSite(u2(code, pc + 1), true);
                        if (st.init) {
                            // sp is saved so that the frame's live words are known while
                            // initialization runs.
                            this.sp = sp;
                            if (hm.initClass(st.cls)) {
                                // When initClass reports true, the instruction cannot finish yet;
                                // the Trap handler rewinds pc to cur, so this instruction runs
                                // again on a later call.
                                throw new Trap(st.cls.getQName());
                            }
                            // Clearing the flag lets later executions of this pool entry skip the
                            // check.
                            st.init = false;
                        }
                        long v = st.owner != null ? st.owner.statics[st.slot] : st.cls.getField(st.name);
                        if (st.wide) {
                            setL(s, sp, v);
                            sp += 2;
                        } else {
                            s[sp++] = (int) v;
                        }
                        pc += 3;
                        break;
                    }
                    case 0xb3: {
                        Site st = fieldSite(u2(code, pc + 1), true);
                        if (st.init) {
                            this.sp = sp;
                            if (hm.initClass(st.cls)) {
                                throw new Trap(st.cls.getQName());
                            }
                            st.init = false;
                        }
                        long v;
                        if (st.wide) {
                            sp -= 2;
                            v = getL(s, sp);
                        } else {
                            v = s[--sp];
                        }
                        if (st.owner != null) {
                            st.owner.statics[st.slot] = v;
                        } else {
                            st.cls.setField(st.name, v);
                        }
                        pc += 3;
                        break;
                    }
                    case 0xb4: {
                        Site st = fieldSite(u2(code, pc + 1), false);
                        // getfield replaces the object reference with the value, using one extra
                        // word for longs and doubles.
                        long v = st.owner != null ? part(s[sp - 1], st.owner).fields[st.slot]
                            : hm.get(s[sp - 1]).getField(st.name);
                        if (st.wide) {
                            setL(s, sp - 1, v);
                            sp++;
                        } else {
                            s[sp - 1] = (int) v;
                        }
                        pc += 3;
                        break;
                    }
                    case 0xb5: {
                        Site st = fieldSite(u2(code, pc + 1), false);
                        long v;
                        if (st.wide) {
                            sp -= 2;
                            v = getL(s, sp);
                        } else {
                            v = s[--sp];
                        }
                        // putfield pops the value first, then the object reference below it.
                        int ref = s[--sp];
                        if (st.owner != null) {
                            part(ref, st.owner).fields[st.slot] = v;
                        } else {
                            hm.get(ref).setField(st.name, v);
                        }
                        pc += 3;
                        break;
                    }
                    // invocations
                    case 0xb6: case 0xb9: {
                        Site st = methodSite(u2(code, pc + 1));
                        // The receiver sits below the arguments; for example, two int arguments
                        // give w 3 and base sp-3.
                        int w = st.args + 1, base = sp - w;
                        ReferenceType o = hm.get(s[base]);
                        Frame f;
                        if (o instanceof LoadedInstance) {
                            LoadedInstance li = (LoadedInstance) o;
                            MethodInfo mm;
                            // A one-entry cache of the last receiver class and its resolved method
                            // avoids a virtual lookup when the same class repeats.
                            if (li.cls == st.lastClass) {
                                mm = st.lastMethod;
                            } else {
                                mm = li.cls.virtual(st.key);
                                st.lastClass = li.cls;
                                st.lastMethod = mm;
                            }
                            // When virtual finds no method for the key, the call goes to the
                            // builtin part returned by tail().
                            f = mm != null ? new CodeFrame(hm, mm, s, base, w) : li.tail().callMethod(hm, st.key, s, base, w);
                        } else {
                            f = o.callMethod(hm, st.key, s, base, w);
                        }
                        // invokeinterface has two extra operand bytes, so the next instruction is
                        // 5 bytes on; the remaining budget is returned to the caller of call.
                        invoke(f, cur, pc + (op == 0xb9 ? 5 : 3), base);
                        return n;
                    }
                    case 0xb7: {
                        Site st = methodSite(u2(code, pc + 1));
                        int w = st.args + 1, base = sp - w;
                        Frame f;
                        // With a known target, no object is fetched, so a null receiver must be
                        // caught here.
                        if (st.target != null) {
                            if (s[base] == 0) {
                                throw new ProgramException("java/lang/NullPointerException", null);
                            }
                            f = new CodeFrame(hm, st.target, s, base, w);
                        } else {
                            ReferenceType o = hm.get(s[base]);
                            if (o instanceof LoadedInstance) {
                                // Otherwise the builtin part at the tail of a loaded object takes
                                // the call.
                                o = ((LoadedInstance) o).tail();
                            }
                            f = o.callMethod(hm, st.key, s, base, w);
                        }
                        invoke(f, cur, pc + 3, base);
                        return n;
                    }
                    case 0xb8: {
                        Site st = methodSite(u2(code, pc + 1));
                        if (st.init) {
                            this.sp = sp;
                            if (hm.initClass(st.cls)) {
                                throw new Trap(st.cls.getQName());
                            }
                            st.init = false;
                        }
                        // Static calls have no receiver, so only the argument words are passed.
                        int base = sp - st.args;
                        Frame f = st.target != null ? new CodeFrame(hm, st.target, s, base, st.args)
                            : st.cls.callMethod(hm, st.key, s, base, st.args);
                        invoke(f, cur, pc + 3, base);
                        return n;
                    }
                    case 0xba:
                        throw new InternalError("invokedynamic is not supported (" + cls.name + ")");
                    // objects and arrays
                    case 0xbb: {
                        Site st = classSite(u2(code, pc + 1));
                        // The class is resolved on first use, since classSite stores only the
                        // name.
                        if (st.cls == null) {
                            st.cls = hm.findClass(st.name);
                        }
                        if (st.init) {
                            this.sp = sp;
                            if (hm.initClass(st.cls)) {
                                throw new Trap(st.name);
                            }
                            st.init = false;
                        }
                        // cur and sp are stored before safePoint so that the frame's fields are
                        // current there; the new reference is pushed only afterwards.
                        this.cur = cur;
                        this.sp = sp;
                        hm.safePoint();
                        s[sp++] = hm.instantiate(st.cls);
                        pc += 3;
                        break;
                    }
                    case 0xbc:
                        this.sp = sp;
                        hm.safePoint();
                        // The count on top is replaced by the new array reference; for example,
                        // type byte 10 with count 3 makes a three-element "[I".
                        s[sp - 1] = hm.newArray(NEWARRAY[code[pc + 1]], s[sp - 1]);
                        pc += 2;
                        break;
                    case 0xbd:
                        this.sp = sp;
                        hm.safePoint();
                        s[sp - 1] = hm.newArray(classSite(u2(code, pc + 1)).descriptor, s[sp - 1]);
                        pc += 3;
                        break;
                    case 0xc5: {
                        // Pops one count per dimension, outermost first, and pushes the new array;
                        // the class entry already names the full array type.
                        int d = code[pc + 3] & 0xff;
                        int[] dims = new int[d];
                        System.arraycopy(s, sp - d, dims, 0, d);
                        this.sp = sp;
                        hm.safePoint();
                        int ref = hm.newArray(className(u2(code, pc + 1)), dims);
                        sp -= d;
                        s[sp++] = ref;
                        pc += 4;
                        break;
                    }
                    case 0xbe: s[sp - 1] = array(s[sp - 1]).length; pc++; break;
                    case 0xbf: {
                        // The reference stays on the stack until handle either clears the stack
                        // for a handler or pops the frame.
                        int ref = s[sp - 1];
                        if (ref == 0) {
                            throw new ProgramException("java/lang/NullPointerException", null);
                        }
                        this.cur = cur;
                        if (!handle(ref)) {
                            return n;
                        }
                        // handle set this.pc and this.sp for the handler, so the loop picks them
                        // up here.
                        pc = this.pc;
                        sp = this.sp;
                        break;
                    }
                    case 0xc0: {
                        int ref = s[sp - 1];
                        String name = className(u2(code, pc + 1));
                        // The reference stays in place, and null always passes.
                        if (ref != 0 && hm.get(ref).instanceOf(name) == 0) {
                            throw new ProgramException("java/lang/ClassCastException", "class "
                                + hm.get(ref).getQName().replace('/', '.') + " cannot be cast to class " + name.replace('/', '.'));
                        }
                        pc += 3;
                        break;
                    }
                    case 0xc1: {
                        int ref = s[sp - 1];
                        // Null gives 0; otherwise the 1 or 0 from instanceOf is pushed.
                        s[sp - 1] = ref == 0 ? 0 : hm.get(ref).instanceOf(className(u2(code, pc + 1)));
                        pc += 3;
                        break;
                    }
                    // monitorenter and monitorexit only pop the reference; no locking is done.
                    case 0xc2: case 0xc3: sp--; pc++; break;
                    case 0xc4: {
                        // Wide forms take a 16-bit local index at pc+2; wide iinc adds a signed
                        // 16-bit constant at pc+4, hence two extra bytes and 6 in all.
                        int i = u2(code, pc + 2);
                        switch (code[pc + 1] & 0xff) {
                        case 0x15: case 0x17: case 0x19: s[sp++] = s[i]; break;
                        case 0x16: case 0x18: s[sp++] = s[i]; s[sp++] = s[i + 1]; break;
                        case 0x36: case 0x38: case 0x3a: s[i] = s[--sp]; break;
                        case 0x37: case 0x39: sp -= 2; s[i] = s[sp]; s[i + 1] = s[sp + 1]; break;
                        case 0x84: s[i] += (short) u2(code, pc + 4); pc += 2; break;
                        default: throw new InternalError("Unsupported wide instruction in " + cls.name);
                        }
                        pc += 4;
                        break;
                    }
                    default:
                        throw new InternalError("Unsupported instruction " + op + " in " + cls.name + "." + m.name);
                    }
                }
                // The budget is spent: state is saved, and 0 is returned without popping the
                // frame.
                this.pc = pc;
                this.sp = sp;
                this.cur = cur;
                return 0;
            } catch (ProgramException e) {
                // A ProgramException becomes an exception object through makeException and is
                // raised at cur; if no handler takes it, handle has already popped the frame.
                this.cur = cur;
                this.sp = sp;
                if (!handle(hm.makeException(e))) {
                    return n;
                }
                pc = this.pc;
                sp = this.sp;
            } catch (Trap t) {
                this.cur = cur;
                // A Trap rewinds pc to cur, so the trapped instruction runs again from its start.
                this.pc = cur;
                this.sp = sp;
                return n;
            }
        }
    }
}
