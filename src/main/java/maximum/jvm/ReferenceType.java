package maximum.jvm;

import java.util.Vector;

/**
 * An object's side: one part per class, joined by getSuper() down to the java/lang/Object part.
 */
public interface ReferenceType {
    int getFootprint();

    /** Heap references this part holds. */
    Vector getRefs();

    int getRefId();

    String getQName();

    /** 1 when the object is an instance of the named class or interface, else 0. */
    int instanceOf(String name);

    long getField(String name);

    void setField(String name, long value);

    /**
     * A frame that runs instance method methodKey on the words stack[top..top+words), the first
     * being the object's reference.
     */
    Frame callMethod(HeapManager hm, String methodKey, int[] stack, int top, int words);

    ReferenceType getSuper();
}
