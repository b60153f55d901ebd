/*
 * Defines the built-in root class java/lang/Object. It has no superclass, fields, constants or
 * static methods, so field and method lookups throw the standard NoSuchFieldError or
 * NoSuchMethodError. Its only real work is createInstance, which makes an ObjectInstance for a
 * given reference id.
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
 * Root super class of all classes in Maximum.
 *
 */
public class ObjectClass implements ClassDef {
    public int getFootprint() { return 0; }
    public Vector getRefs() {
	return new Vector(0);
    }
    public void reload(DataInputStream in)
	throws IOException
    {}
    
    public boolean initialize(HeapManager manager) {
	return false;
    }
    
    /**
     * Returning null marks this as the top of the class chain; NativeClass and PrintStreamClass
     * are each built with an ObjectClass as their superclass.
     */
    public ClassDef getSuperClass() {
	return null;
    }

    /**
     * Nothing sits above the root, so this is false for every name.
     */
    public boolean hasSuperClass(String qname) {
	return false;
    }

    public String getQName() {
	return "java/lang/Object";
    }

    public boolean implementsInterface(java.lang.String interfClass) {
	return false;
    }

    public long getConstant(int index, HeapManager manager) {
	throw new InternalError("There are no constants in builtin class Object");
    }

    public long getField(java.lang.String fieldName) {
	throw new NoSuchFieldError("Field "+fieldName+" does not exist in class Object");
    }

    public void setField(java.lang.String fieldName, long value)
    {
	throw new NoSuchFieldError("Field "+fieldName+" does not exist in class Object");
    }

    public int getStaticDataSize() { return 0; };

    public Frame callMethod(HeapManager manager,
			    String methodSignature,
			    int[] stack,
			    int top,
			    int paramWords)
    {
	// This built-in Object exposes no callable methods, so every signature fails here.
	throw new NoSuchMethodError("Method "+methodSignature+" does not exist in class Object");
    }

    public ReferenceType createInstance(int refId, HeapManager m) {
	// Instances are plain ObjectInstance objects.
	return new ObjectInstance(refId);
    }
}
