/*
 * Keeps the interpreter's call stack of frames and a running total of their footprints.
 * invokeFrame pushes a frame; returnFrame pops it and passes its return value or pending exception
 * to the frame below. When an exception leaves the last frame, returnFrame prints the throwable
 * and throws InternalError. call runs the top frame for an instruction budget.
 */
package maximum.jvm.loader;

import java.util.Stack;
import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ReferenceType;
import maximum.jvm.Types;
import maximum.jvm.builtintypes.ThrowableInstance;

public class FrameStack {

    /** Creates a new instance of FrameStack */
    public FrameStack(HeapManager h) {
        heap = h;
    }
    private int footprint;

    public int getFootprint() {
        return footprint;
    }
    public Stack stack = new Stack();
    private HeapManager heap;

    public void invokeFrame(Frame newFrame) {
        footprint += newFrame.getFootprint();
        stack.push(newFrame);
    }

    public void returnFrame() {
        Frame returningFrame = (Frame) stack.pop();
        footprint -= returningFrame.getFootprint();

        // One long carries the exception's heap handle or the return value, depending on the
        // branch below.
        long value = returningFrame.getRet();

        if (returningFrame.unhandledException()) {
            if (stack.isEmpty()) {
                try {
                    //We're at the top level and we've got an exception
                    System.err.println("Droid program ended in exception");
                    ReferenceType h = heap.get((int) value);

                    System.err.print(h.getQName());
                    // Walks the superclass chain of the thrown object until it reaches the
                    // java/lang/Throwable part, which holds the message and trace.
                    while (!h.getQName().equals("java/lang/Throwable")) {
                        h = h.getSuper();
                    }
                    ThrowableInstance t = (ThrowableInstance) h;
                    String msg = t.getMessage();
                    if (msg != null) {
                        System.err.println(": " + msg);
                    } else {
                        System.err.println();
                    }
                    t.printTrace();
                } catch (Exception e) {
                    System.err.println("Exception processing exception");
                    e.printStackTrace();
                }
                throw new InternalError("Stop! error in static init");
            } else {
                ((Frame) stack.peek()).giveException((int) value);
            }
        } else {
            // Void passes nothing back, a reference passes its handle, double and long pass the
            // full long, and all others are narrowed to int.
            switch (returningFrame.getRetType()) {
                case Types.T_VOID:
                    break;

                case Types.T_REF:
                    ((Frame) stack.peek()).giveRefRet((int) value);
                    break;

                case Types.T_DOUBLE:
                case Types.T_LONG:
                    ((Frame) stack.peek()).giveRet(value);
                    break;

                default:
                    ((Frame) stack.peek()).giveRet((int) value);
                    break;
            }
        }
    }

    /**
     * Once set, nothing in this class clears it, so every later call on a non-empty stack reports
     * true.
     */
    private boolean trap;

    public void setTrap() {
        trap = true;
    }

    /**
     * Returns false if the stack is empty on entry. Otherwise it runs frames while each top
     * frame's call returns a positive count, feeding that count back as the next budget. It then
     * returns true only if the stack emptied or trap is set.
     */
    public boolean call(int instructions) {
        if (stack.isEmpty()) {
            return false;
        }
        while (!stack.isEmpty() && (instructions = ((Frame) stack.peek()).call(instructions)) > 0) {
        }
        if (!trap && !stack.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Lists frame traces from the top frame down, skipping frames whose trace is null.
     */
    public Vector getTrace() {
        Vector v = new Vector(stack.size() - 1);
        for (int i = stack.size() - 1; i >= 0; i--) {
            String s = ((Frame) stack.get(i)).getTrace();
            if (s != null) {
                v.add(s);
            }
        }
        return v;
    }
}
