/*
 * Stands for java/lang/Throwable at class level. It has no constants, static fields or static
 * methods, so every such lookup throws, and its superclass is the ObjectClass given at
 * construction. Each instance it creates is a ThrowableInstance, which carries the message and the
 * trace.
 */
package maximum.jvm.builtintypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ReferenceType;

/**
 * The builtin java/lang/Throwable: no static members; its instances are ThrowableInstances.
 */
public class ThrowableClass implements ClassDef {
    private final ClassDef superClass;

    public ThrowableClass(ObjectClass superClass) {
        this.superClass = superClass;
    }

    public int getFootprint() {
        return 0;
    }

    public Vector getRefs() {
        return new Vector(0);
    }

    public void reload(DataInputStream in) throws IOException {
    }

    public boolean initialize(HeapManager hm) {
        return false;
    }

    public ClassDef getSuperClass() {
        return superClass;
    }

    public String getQName() {
        return "java/lang/Throwable";
    }

    public boolean implementsInterface(String name) {
        // java/io/Serializable is the only interface reported; any other name gives false.
        return name.equals("java/io/Serializable");
    }

    public long getConstant(int index, HeapManager hm) {
        throw new InternalError("There are no constants in builtin class Throwable");
    }

    public long getField(String name) {
        throw new NoSuchFieldError("Field " + name + " does not exist in class Throwable");
    }

    public void setField(String name, long value) {
        throw new NoSuchFieldError("Field " + name + " does not exist in class Throwable");
    }

    public int getStaticDataSize() {
        // Zero matches the absence of static fields; getField and setField throw for every name.
        return 0;
    }

    public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words) {
        throw new NoSuchMethodError("Static method " + name + " does not exist in class Throwable");
    }

    public ReferenceType createInstance(int id, HeapManager hm) {
        // The id and heap manager are passed on so that the instance can resolve its message
        // reference and capture the current frame trace.
        return new ThrowableInstance(id, hm);
    }
}
