/*
 * Defines the built-in class java/io/PrintStream as a static shell: asking it for fields,
 * constants or static methods throws InternalError. All printing is done by the
 * PrintStreamInstance objects that createInstance makes.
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
 * Class definition for "java.io.PrintStream"
 *
 */
public class PrintStreamClass implements ClassDef {

    public int getFootprint() { return 0; }
    public Vector getRefs() {
	return new Vector(0);
    }
    public PrintStreamClass(ObjectClass superClass) {
	this.superClass = superClass;
    }	
    public void reload(DataInputStream in)
	throws IOException
    {}
    
    public boolean initialize(HeapManager manager) {
	return false;
    }


    public boolean implementsInterface(java.lang.String interfClass) {
	return false;
    }

    int refid;

    ClassDef superClass;	
    public ClassDef getSuperClass() { return superClass;}

    public String getQName() { 
	return "java/io/PrintStream"; 
    }
    public long getConstant(int index, HeapManager manager) {
	throw new InternalError("PrintStreamClass has no constants");
    }

    public Frame callMethod(HeapManager manager,
			    String methodSignature,
			    int[] stack,
			    int top,
			    int params) 
    {
	// Printing methods are instance methods and are resolved by PrintStreamInstance.callMethod.
	// This class-level entry throws for any signature.
	throw new InternalError("PrintStream has no static methods");
    }

    public long getField(java.lang.String fieldName) {
	throw new InternalError("There are not fields in class PrintStream");
    }

    public void setField(java.lang.String fieldName, long value)
    {
	throw new InternalError("There are not fields in class PrintStream");
    }

    public int getStaticDataSize() { return 0; };

    /**
     * The HeapManager is passed on because the new instance uses it in its constructor to create
     * its own java/lang/Object super instance.
     */
    public ReferenceType createInstance(int refId, HeapManager m) {
	return new PrintStreamInstance(refId, m);
    }

}
