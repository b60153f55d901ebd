package maximum.jvm;

/**
 * A method activation on the FrameStack. When it ends it sets its result (or, with an unhandled
 * exception, the thrown object's reference) and calls FrameStack.returnFrame().
 */
public abstract class Frame {
    protected long ret;
    protected boolean unhandled;

    public long getRet() {
        return ret;
    }

    public boolean unhandledException() {
        return unhandled;
    }

    /** Bytes the frame takes; counted in the heap's footprint. */
    public abstract int getFootprint();

    /** A type code (Types) of the result. */
    public abstract int getRetType();

    /** An exception thrown by the frame this one called. */
    public abstract void giveException(int ref);

    public abstract void giveRefRet(int ref);

    public abstract void giveRet(long value);

    public abstract void giveRet(int value);

    /** Runs up to instructions instructions and returns those left. */
    public abstract int call(int instructions);

    /** "class.method(File.java:line)", or null. */
    public abstract String getTrace();

    /** Marks, with HeapManager.markWord, every word that may hold a heap reference. */
    public abstract void markRoots(HeapManager hm);
}
