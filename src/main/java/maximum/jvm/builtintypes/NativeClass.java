/*
 * Supplies the built-in class java/lang/Native, whose static methods convert between floating
 * values and their bit patterns and compute StrictMath functions. callMethod turns a signature
 * string into a method number through methodMap and returns a DispatchFrame built from that number
 * and this object. call(HeapManager, int, int[], int[]) switches on the same numbers, reads
 * arguments as 32-bit words from stack, and returns every result as a long. A double or long
 * argument takes two words, low word first, and getDouble joins them back together. The class has
 * no fields, constants or instances, and asking for any of them throws InternalError.
 */
package maximum.jvm.builtintypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.utility.Integers;

/**
 * Native methods in "java.lang.Native". Currently only implements
 * static methods.
 */

public class NativeClass implements ClassDef, Dispatch {
    private static final int DOUBLETOLONGBITS =0;
    private static final int LONGBITSTODOUBLE =1;
    private static final int DOUBLETORAWLONGBITS =2;
    private static final int FLOATTOINTBITS =3;
    private static final int FLOATTORAWINTBITS =4;
    private static final int INTBITSTOFLOAT =5;
    private static final int SIN =6;
    private static final int COS =7;
    private static final int TAN =8;
    private static final int ASIN =9;
    private static final int ACOS =10;
    private static final int ATAN =11;
    private static final int EXP =12;
    private static final int LOG =13;
    private static final int SQRT =14;
    private static final int IEEEREMAINDER =15;
    private static final int CEIL =16;
    private static final int FLOOR =17;
    private static final int RINT =18;
    private static final int ATAN2 =19;
    private static final int POW =20;


    /**
     * Keys are the parameter descriptor, then the return type letter, then the method name, as in
     * "(D)Dsin". A lookup only matches if the caller builds exactly this string. The values are
     * the method numbers that call switches on.
     */
    private static Hashtable methodMap = new Hashtable();
    static {
	methodMap.put("(D)JdoubleToLongBits",Integers.getInt(DOUBLETOLONGBITS));
	methodMap.put("(J)DlongBitsToDouble",Integers.getInt(LONGBITSTODOUBLE));
	methodMap.put("(D)JdoubleToRawLongBits",Integers.getInt(DOUBLETORAWLONGBITS));
	methodMap.put("(F)IfloatToIntBits",Integers.getInt(FLOATTOINTBITS));
	methodMap.put("(F)IfloatToRawIntBits",Integers.getInt(FLOATTORAWINTBITS));
	methodMap.put("(I)FintBitsToFloat",Integers.getInt(INTBITSTOFLOAT));
	methodMap.put("(D)Dsin",Integers.getInt(SIN));
	methodMap.put("(D)Dcos",Integers.getInt(COS));
	methodMap.put("(D)Dtan",Integers.getInt(TAN));
	methodMap.put("(D)Dasin",Integers.getInt(ASIN));
	methodMap.put("(D)Dacos",Integers.getInt(ACOS));
	methodMap.put("(D)Datan",Integers.getInt(ATAN));
	methodMap.put("(D)Dexp",Integers.getInt(EXP));
	methodMap.put("(D)Dlog",Integers.getInt(LOG));
	methodMap.put("(D)Dsqrt",Integers.getInt(SQRT));
	methodMap.put("(DD)DIEEEremainder",Integers.getInt(IEEEREMAINDER));
	methodMap.put("(D)Dceil",Integers.getInt(CEIL));
	methodMap.put("(D)Dfloor",Integers.getInt(FLOOR));
	methodMap.put("(D)Drint",Integers.getInt(RINT));
	methodMap.put("(DD)Datan2",Integers.getInt(ATAN2));
	methodMap.put("(DD)Dpow",Integers.getInt(POW));
    }
    public int getFootprint() { return 0; }
    public Vector getRefs() {
	return new Vector(0);
    }
    /**
     * The superclass is stored as a general ClassDef, and getSuperClass returns it.
     */
    public NativeClass(ObjectClass superClass) {
	this.superClass = superClass;
    }

    public boolean implementsInterface(java.lang.String interfClass) {
	return false;
    }

    /**
     * There is no class-file data behind this built-in class, so nothing is read from the stream.
     */
    public void reload(DataInputStream in) throws IOException{}
    ClassDef superClass;	
    public ClassDef getSuperClass() { return superClass;}
    public String getQName() { 
	return "java/lang/Native"; 
    }
    public long getConstant(int index, HeapManager manager) {
	throw new InternalError("There are no constants in class RunTime");
    }

    /**
     * stack, top and params are not read here; they are passed unchanged into the DispatchFrame.
     */
    public Frame callMethod(HeapManager manager,
			    String methodSignature,
			    int[] stack,
			    int top,
			    int params) 
    {
	Integer method = (Integer) methodMap.get(methodSignature);
	if( method!= null)
	    return new DispatchFrame(manager, method, this, 
				     stack, top, params, 
				     methodSignature);
	// A signature that is not in methodMap fails at once, with no superclass fallback, unlike
	// PrintStreamInstance.callMethod.
	throw new InternalError("Native does not implmenet " + methodSignature);
    }
    public long getField(java.lang.String fieldName) {
	throw new InternalError("Native has no fields");
    }
    public void setField(java.lang.String fieldName, long value) {
	throw new InternalError("cannot set any fields in class Native");
    }
    public int getStaticDataSize() { return 0; };
    /**
     * There is no static state to set up, so this returns false without using manager.
     */
    public boolean initialize(HeapManager manager) {
	return false;
    }

    public ReferenceType createInstance(int refId, HeapManager m) {
	throw new InternalError("cannot instantiate System");
    }

    /**
     * Arguments always start at stack[0], since these are static methods with no receiver word. A
     * double fills stack[0..1]; a second double argument, as for atan2, pow and IEEEremainder,
     * fills stack[2..3]. A double result is returned as its bit pattern in the long.
     */
    public long call(HeapManager m, int method,
		     int[] stack, int[] top) 
	throws ProgramException
    {
	// Lowers the caller's top index by one before the result is computed.
	top[0]--;
	switch(method) {	
	case DOUBLETOLONGBITS:
	    // As the raw bits below, but every NaN gives the one canonical NaN pattern.
	    return Double.doubleToLongBits(getDouble(stack[0], stack[1]));
	case LONGBITSTODOUBLE:
	    // The two words already are the double's bits, so they are joined and returned as they
	    // are. The low word is masked so its sign bit does not spread: lo = -1, hi = 0 gives
	    // 0x00000000FFFFFFFF and not -1.
	    return (long)stack[0] & 0xFFFFFFFFL | (long)stack[1]<<32;
	case DOUBLETORAWLONGBITS:
	    return Double.doubleToRawLongBits(getDouble(stack[0], stack[1]));
	case FLOATTOINTBITS:
	    // The float arrives as its int bits; every NaN gives the one canonical NaN pattern.
	    return Float.floatToIntBits(Float.intBitsToFloat(stack[0]));
	case FLOATTORAWINTBITS:
	    return Float.floatToRawIntBits(Float.intBitsToFloat(stack[0]));
	case INTBITSTOFLOAT:
	    // The float's bits arrive as an int, so they are returned unchanged. Widening to long
	    // extends the sign, so 0xBF800000 (-1.0f) becomes 0xFFFFFFFFBF800000.
	    return stack[0];
	case SIN:
	    // Results are converted with doubleToLongBits, so a NaN result comes back as the canonical
	    // NaN pattern.
	    return Double.doubleToLongBits(StrictMath.sin(getDouble(stack[0], stack[1])));
	case COS:
	    return Double.doubleToLongBits(StrictMath.cos(getDouble(stack[0], stack[1])));
	case TAN:
	    return Double.doubleToLongBits(StrictMath.tan(getDouble(stack[0], stack[1])));
	case ASIN:
	    return Double.doubleToLongBits(StrictMath.asin(getDouble(stack[0], stack[1])));
	case ACOS:
	    return Double.doubleToLongBits(StrictMath.acos(getDouble(stack[0], stack[1])));
	case ATAN:
	    return Double.doubleToLongBits(StrictMath.atan(getDouble(stack[0], stack[1])));
	case EXP:
	    return Double.doubleToLongBits(StrictMath.exp(getDouble(stack[0], stack[1])));
	case LOG:
	    return Double.doubleToLongBits(StrictMath.log(getDouble(stack[0], stack[1])));
	case SQRT:
	    return Double.doubleToLongBits(StrictMath.sqrt(getDouble(stack[0], stack[1])));
	case IEEEREMAINDER:
	    return Double.doubleToLongBits(StrictMath.IEEEremainder(getDouble(stack[0], stack[1]),getDouble(stack[2], stack[3])));
	case CEIL:
	    return Double.doubleToLongBits(StrictMath.ceil(getDouble(stack[0], stack[1])));
	case FLOOR:
	    return Double.doubleToLongBits(StrictMath.floor(getDouble(stack[0], stack[1])));
	case RINT:
	    return Double.doubleToLongBits(StrictMath.rint(getDouble(stack[0], stack[1])));
	case ATAN2:
	    return Double.doubleToLongBits(StrictMath.atan2(getDouble(stack[0], stack[1]),getDouble(stack[2], stack[3])));
	case POW:
	    return Double.doubleToLongBits(StrictMath.pow(getDouble(stack[0], stack[1]),getDouble(stack[2], stack[3])));
	default:
	    throw new InternalError("method dispatched but not handled in NativeClass");
	}
    }

    /**
     * Native methods finish inside the first call overload and never trap, so this continuation
     * form always throws.
     */
    public long call(HeapManager m, int method, 
		     int[] stack, int[] top,
		     long returnAddr, boolean wide) {
	throw new InternalError("class Native does not invoke any frames");
    }
    /**
     * Example: 1.0 has the bits 0x3FF0000000000000, which arrive as lo = 0 and hi = 0x3FF00000.
     * Shifting hi left by 32 and OR-ing in the masked lo gives those bits back.
     */
    static double getDouble(int lo, int hi) {
	return Double.longBitsToDouble( (long)hi<<32 | ((long)lo)&0xFFFFFFFFL);
    }

}
