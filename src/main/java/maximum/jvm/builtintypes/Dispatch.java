package maximum.jvm.builtintypes;

import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;

/**
 * A builtin that serves methods by number. The arguments are in stack[0..] (the object's reference
 * first for an instance method; a long or double takes two words, low word first); top[0] starts
 * at the instructions left in the program's slice, and a builtin that sets it to 0 ends the slice.
 * The result is a long holding the value or its raw bits.
 */
public interface Dispatch {
    /**
     * Runs the method. An InvokeTrap asks the VM to call toString() on the last argument first
     * and then to call the other call() with the string's reference.
     */
    long call(HeapManager hm, int method, int[] stack, int[] top) throws ProgramException, InvokeTrap;

    /** Finishes a method after an InvokeTrap; returnAddr is the result of the invoked frame. */
    long call(HeapManager hm, int method, int[] stack, int[] top, long returnAddr, boolean wide)
        throws ProgramException;
}
