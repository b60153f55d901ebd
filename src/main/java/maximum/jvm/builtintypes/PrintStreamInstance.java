/*
 * Implements PrintStream objects whose flush, print and println calls write to a host
 * java.io.PrintStream, which is System.out unless setOut replaces it. callMethod maps a signature
 * through methodMap to a method number and returns a DispatchFrame. Signatures not in the map go
 * to mySuper, the java/lang/Object instance made in the constructor. call reads arguments from
 * stack starting at index 1, with doubles and longs as two words, low word first. For Object
 * arguments without a ready string, the println field carries the newline choice from call to the
 * overload that takes returnAddr.
 */
package maximum.jvm.builtintypes;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.utility.ASSERT;
import maximum.utility.Integers;
import maximum.utility.Mutex;

/**
 * Class to handle printing to stdout (standard
 * output for maximum).
 *
 */
public class PrintStreamInstance extends Mutex implements ReferenceType, Dispatch {
    private static final int M_INIT                = 0;
    private static final int M_INIT_PS             = 1;
    private static final int M_INIT_PSZ            = 2;
    private static final int M_INIT_W              = 3;
    private static final int M_INIT_WZ             = 4;
    private static final int M_CHECKERROR          = 5;
    private static final int M_CLOSE               = 6;
    private static final int M_FLUSH               = 7;
    private static final int M_PRINT_Z             = 8;
    private static final int M_PRINT_C             = 9;
    private static final int M_PRINT_CA            = 10;
    private static final int M_PRINT_D             = 11;
    private static final int M_PRINT_F             = 12;
    private static final int M_PRINT_I             = 13;
    private static final int M_PRINT_J             = 14;
    private static final int M_PRINT_O             = 15;
    private static final int M_PRINT_S             = 16;
    private static final int M_PRINTLN             = 17;
    private static final int M_PRINTLN_Z           = 18;
    private static final int M_PRINTLN_C           = 19;
    private static final int M_PRINTLN_CA          = 20;
    private static final int M_PRINTLN_D           = 21;
    private static final int M_PRINTLN_F           = 22;
    private static final int M_PRINTLN_I           = 23;
    private static final int M_PRINTLN_J           = 24;
    private static final int M_PRINTLN_O           = 25;
    private static final int M_PRINTLN_S           = 26;
    private static final int M_WRITE_CA            = 28;
    private static final int M_WRITE_CAII          = 29;
    private static final int M_WRITE_I             = 30;
    private static final int M_WRITE_S             = 31;
    private static final int M_WRITE_SII           = 32;


    /**
     * Only flush, print and println signatures are entered. Any other signature misses here and is
     * passed to mySuper by callMethod. Object and String parameters use the full
     * "Ljava/lang/String;" form, and "[C" is a char array.
     */
    private static final Hashtable methodMap = new Hashtable();
    static {
      methodMap.put("()Vflush",Integers.getInt(M_FLUSH));
      methodMap.put("(Z)Vprint",Integers.getInt(M_PRINT_Z));
      methodMap.put("(C)Vprint",Integers.getInt(M_PRINT_C));
      methodMap.put("([C)Vprint",Integers.getInt(M_PRINT_CA));
      methodMap.put("(D)Vprint",Integers.getInt(M_PRINT_D));
      methodMap.put("(F)Vprint",Integers.getInt(M_PRINT_F));
      methodMap.put("(I)Vprint",Integers.getInt(M_PRINT_I));
      methodMap.put("(J)Vprint",Integers.getInt(M_PRINT_J));
      methodMap.put("(Ljava/lang/Object;)Vprint",Integers.getInt(M_PRINT_O));
      methodMap.put("(Ljava/lang/String;)Vprint",Integers.getInt(M_PRINT_S));
      methodMap.put("()Vprintln",Integers.getInt(M_PRINTLN));
      methodMap.put("(Z)Vprintln",Integers.getInt(M_PRINTLN_Z));
      methodMap.put("(C)Vprintln",Integers.getInt(M_PRINTLN_C));
      methodMap.put("([C)Vprintln",Integers.getInt(M_PRINTLN_CA));
      methodMap.put("(D)Vprintln",Integers.getInt(M_PRINTLN_D));
      methodMap.put("(F)Vprintln",Integers.getInt(M_PRINTLN_F));
      methodMap.put("(I)Vprintln",Integers.getInt(M_PRINTLN_I));
      methodMap.put("(J)Vprintln",Integers.getInt(M_PRINTLN_J));
      methodMap.put("(Ljava/lang/Object;)Vprintln",Integers.getInt(M_PRINTLN_O));
      methodMap.put("(Ljava/lang/String;)Vprintln",Integers.getInt(M_PRINTLN_S));
    }

    int refCount;
    int id;
    ReferenceType mySuper; 

    /**
     * refCount starts at 0. Each instance asks the manager for a fresh java/lang/Object instance
     * to act as its super. Any exception from that is printed and then reported through
     * ASSERT.fatal with a false condition.
     */
    PrintStreamInstance(int id, HeapManager manager ) {
      this.id = id;
      refCount = 0;
      try {
	mySuper = manager.get(manager.newInstance("java/lang/Object"));
      }
      catch(Exception e) {
	e.printStackTrace();
	ASSERT.fatal(false, "PrintStreamInstance", 103, "Can't happen");
      }
    }	
    
    PrintStream out = System.out;

    /**
     * Replaces the target stream for every later print on this instance.
     */
    void setOut(PrintStream o) { this.out = o; }

    public int getFootprint() { return 8*4; }

    /**
     * The only heap reference this instance holds is its super object, so the vector holds exactly
     * one id.
     */
    public Vector getRefs() {
	Vector v = new Vector(1);
	v.add(Integers.getInt(mySuper.getRefId()));
	return v;
    }


    public ReferenceType getSuper() { return mySuper; }

    /**
     * addRef and release only adjust the counter; neither acts when it reaches zero.
     */
    public void addRef() {
	refCount++;
    }

    public void release() {
	refCount--;
    }

    public int getRefCount() {
	return refCount;
    }

    public int getRefId() {
	return id;
    }

    public String getQName() {
	return "java/io/PrintStream";
    }
    
    /**
     * Returns 1 only for these two exact names and 0 otherwise; for example, "java/lang/Runnable"
     * gives 0.
     */
    public int instanceOf(java.lang.String className) {
	return className.equals("java/lang/Object") || className.equals("java/io/PrintStream") ? 1 : 0;
    }
    /**
     * Any field name reads as 0, and setField below ignores writes, so no call here throws.
     */
    public long getField(java.lang.String fieldName) {
	return 0;
    }

    public void setField(java.lang.String fieldName, long value)
    {
    }
    
    public Frame callMethod(HeapManager manager,
			    String methodSignature,
			    int[] stack,
			    int top,
			    int params) 
    {
	// Are we calling a super method?
	Integer method = (Integer) methodMap.get(methodSignature);
	// An unmapped signature is forwarded with the same stack, top and params, so the super
	// instance's lookup decides whether it exists.
	if( method == null) {
	  return mySuper.callMethod(manager, methodSignature,stack, top, params);
	}

	return new DispatchFrame(manager, method, this, 
				 stack, top, params, 
				 methodSignature);
    }

    // Whether the trapped print of an object should end with a newline
    boolean println;

    /**
     * stack[0] is never read here; the first argument sits at stack[1]. Every mapped method is
     * void, so the return value is always 0.
     */
    public long call(HeapManager manager, int method,
		     int[] stack, int[] top) 
	throws ProgramException, InvokeTrap
    {
      top[0]--;
      switch(method) {

      case M_FLUSH:
	out.flush();
	break;
      case M_PRINT_Z:
	// A boolean is one word: 0 prints "false" and any other value prints "true".
	out.print(stack[1] == 0 ? "false" : "true");
	break;
      case M_PRINT_C:
	out.print((char) stack[1]);
	break;
      case M_PRINT_CA:
	// stack[1] is a heap reference id. It is resolved through manager.get and cast to
	// ArrayInstance before its text is printed.
	out.print(((ArrayInstance)manager.get(stack[1])).arrayToString());
	break;
      case M_PRINT_D:
	// The double is rebuilt from stack[1] (low word) and stack[2] (high word), the same way as
	// NativeClass.getDouble.
	out.print(Double.longBitsToDouble((long)stack[1] & 0xFFFFFFFFL | (long)stack[2]<<32));
	break;
      case M_PRINT_F:
	out.print(Float.intBitsToFloat(stack[1]));
	break;
      case M_PRINT_I:
	out.print(stack[1]);
	break;
      case M_PRINT_J:
	// The low word is masked so its sign does not spread: stack[1] = -1 and stack[2] = 0 print
	// 4294967295, not -1.
	out.print((long)stack[1] & 0xFFFFFFFFL | (long)stack[2]<<32);
	break;

	// M_PRINT_O and M_PRINTLN_O: when the object has no string form yet,
	// throw an InvokeTrap; the resulting string is printed by the
	// second call() method.
	
      case M_PRINT_O:
	{
	  String s = StringClass.extractString(stack[1], manager);
	  if( s == null) {
	    // Tells the follow-up call to print without a trailing newline.
	    println = false;
	    throw new InvokeTrap();
	  }
	  out.print(s);
	}
	break;
	
	
      case M_PRINT_S:
	// A String argument is read directly from StringInstance.data, so this case never needs the
	// trap.
	out.print(((StringInstance)manager.get(stack[1])).data);
	break;
      case M_PRINTLN:
	out.println();
	break;
      case M_PRINTLN_Z:
	out.println(stack[1] == 0 ? "false" : "true");
	break;
      case M_PRINTLN_C:
	out.println((char) stack[1]);
	break;
      case M_PRINTLN_CA:
	out.println(((ArrayInstance)manager.get(stack[1])).arrayToString());
	break;
      case M_PRINTLN_D:
	out.println(Double.longBitsToDouble((long)stack[1] & 0xFFFFFFFFL | (long)stack[2]<<32));
	break;
      case M_PRINTLN_F:
	out.println(Float.intBitsToFloat(stack[1]));
	break;
      case M_PRINTLN_I:
	out.println(stack[1]);
	break;
      case M_PRINTLN_J:
	out.println((long)stack[1] & 0xFFFFFFFFL | (long)stack[2]<<32);
	break;
      case M_PRINTLN_O:
	{
	  String s = StringClass.extractString(stack[1], manager);
	  if( s == null) {
	    // Tells the follow-up call to finish with a newline.
	    println = true;
	    throw new InvokeTrap();
	  }
	out.println(s);
	}
	break;
      case M_PRINTLN_S:
	out.println(((StringInstance)manager.get(stack[1])).data);
	break;
      default:
	throw new InternalError("method dispatched but not handled in PrintStreamInstance");
      }
      return 0;
    }

    public long call(HeapManager m, int method, 
		     int[] stack, int[] top,
		     long returnAddr, boolean wide) throws ProgramException
    {
      // returnAddr is the reference of the string produced for the trapped object
      out.print(((StringInstance)m.get((int)returnAddr)).data);
      // println is one field per instance, so the trapped call and its follow-up must happen in
      // that order, with no other trapped print on this same instance in between.
      if(println) out.println();
      return 0;
    }

    /**
     * Example: id 255 gives "java/io/PrintStream@ff".
     */
    public String toString() {
      return getQName()+"@"+Integer.toHexString(id);
    }



}
