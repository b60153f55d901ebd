package maximum.jvm.builtintypes;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Types;

/**
 * The frame of a builtin method: it copies the argument words, runs the target's Dispatch.call as
 * one instruction, and on an InvokeTrap first runs toString() on the last argument.
 */
public class DispatchFrame extends Frame {
    private static final String TO_STRING = "()Ljava/lang/String;toString";

    private final HeapManager hm;
    private final int method;
    private final Dispatch target;
    private final int[] args;
    private final int[] top;
    private final int retType;
    private boolean waiting;
    private int result;
    private int exception;

    public DispatchFrame(HeapManager hm, Integer method, Dispatch target, int[] stack, int top,
                         int params, String methodSignature) {
        this.hm = hm;
        this.method = method.intValue();
        this.target = target;
        args = new int[params];
        System.arraycopy(stack, top, args, 0, params);
        this.top = new int[] {params};
        retType = typeCode(methodSignature.charAt(methodSignature.indexOf(')') + 1));
    }

    /** The type code of a descriptor character. */
    public static int typeCode(char c) {
        switch (c) {
        case 'V': return Types.T_VOID;
        case 'Z': return Types.T_BOOLEAN;
        case 'C': return Types.T_CHAR;
        case 'F': return Types.T_FLOAT;
        case 'D': return Types.T_DOUBLE;
        case 'B': return Types.T_BYTE;
        case 'S': return Types.T_SHORT;
        case 'I': return Types.T_INT;
        case 'J': return Types.T_LONG;
        default: return Types.T_REF;
        }
    }

    public int call(int instructions) {
        hm.safePoint();
        // The builtin may spend the budget: DroidHandleInstance sets top[0] to 0 after an active
        // ability (a null result), which ends the program's slice for this tick.
        top[0] = instructions;
        try {
            if (exception != 0) {
                ret = exception;
                unhandled = true;
            } else if (!waiting) {
                try {
                    ret = target.call(hm, method, args, top);
                } catch (InvokeTrap t) {
                    waiting = true;
                    int ref = args[args.length - 1];
                    ReferenceType o = hm.get(ref);
                    hm.pushFrame(o.callMethod(hm, TO_STRING, args, args.length - 1, 1));
                    return instructions - 1;
                }
            } else {
                ret = target.call(hm, method, args, top, result, false);
            }
        } catch (ProgramException e) {
            ret = hm.makeException(e);
            unhandled = true;
        }
        hm.frames.returnFrame();
        return Math.min(top[0], instructions - 1);
    }

    public int getFootprint() {
        return 16 + 4 * args.length;
    }

    public int getRetType() {
        return retType;
    }

    public void giveException(int ref) {
        exception = ref;
    }

    /** The string toString() gave; a null one reads as "null". */
    public void giveRefRet(int ref) {
        result = ref != 0 ? ref : hm.intern("null");
    }

    public void giveRet(long value) {
        result = (int) value;
    }

    public void giveRet(int value) {
        result = value;
    }

    public String getTrace() {
        return null;
    }

    public void markRoots(HeapManager hm) {
        for (int i = 0; i < args.length; i++) {
            hm.markWord(args[i]);
        }
        hm.markWord(result);
        hm.markWord(exception);
        if (unhandled) {
            hm.markWord((int) ret);
        }
    }
}
