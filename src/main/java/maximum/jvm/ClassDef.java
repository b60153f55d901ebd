package maximum.jvm;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A class's static side: static fields and methods, constants, and the making of instances.
 * Method keys are the descriptor followed by the name, e.g. "()JgetTime".
 */
public interface ClassDef {
    /** Bytes the class's static data takes on the heap. */
    int getFootprint();

    /** Heap references the class holds (static fields, string constants): garbage collector roots. */
    Vector getRefs();

    /** Reads the class from its class file. */
    void reload(DataInputStream in) throws IOException;

    /** Prepares the static data; true when a static initialiser must run. */
    boolean initialize(HeapManager hm);

    ClassDef getSuperClass();

    String getQName();

    boolean implementsInterface(String name);

    /** The value of a constant-pool entry (a String constant gives its heap reference). */
    long getConstant(int index, HeapManager hm);

    long getField(String name);

    void setField(String name, long value);

    int getStaticDataSize();

    /** A frame that runs static method methodKey on the words stack[top..top+words). */
    Frame callMethod(HeapManager hm, String methodKey, int[] stack, int top, int words);

    ReferenceType createInstance(int refId, HeapManager hm) throws ProgramException;
}
