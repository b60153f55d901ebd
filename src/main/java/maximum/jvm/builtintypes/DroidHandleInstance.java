/*
 * Wraps a host-side DroidHandle as an object on the interpreter heap so that interpreted code can
 * call six of its methods. The constructor copies the handle's moniker, goal and ability list into
 * heap objects once and keeps their references. getMoniker, getGoal and getAbilities return those
 * cached references, while getTime, useAbility and getMapBounds ask the host handle on every call.
 * callMethod maps a descriptor-plus-name key to a method code inside a DispatchFrame, and call
 * carries out that code. The two extract overloads convert values between host objects and heap
 * references in each direction.
 */
package maximum.jvm.builtintypes;

import colony.common.DroidHandle;
import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;

import java.util.Hashtable;
import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ProgramException;
import maximum.jvm.ReferenceType;
import maximum.jvm.Trap;
import maximum.utility.Integers;
import maximum.utility.Mutex;

public class DroidHandleInstance extends Mutex implements ReferenceType, Dispatch{
  private static final int M_GETMONIKER = 1;
  private static final int M_GETABILITIES = 2;
  private static final int M_GETGOAL = 3;
  private static final int M_GETTIME = 4;
  private static final int M_USEABILITY = 12;
  private static final int M_GETMAPBOUNDS = 18;
  
  
  /**
   * Keys are the method descriptor followed directly by the method name, such as ()JgetTime for
   * getTime. Each key maps to one of the codes above, and call switches on that code.
   */
  private static final Hashtable methodMap = new Hashtable();
  static{
    methodMap.put("()Lcolony/common/Moniker;getMoniker", Integers.getInt(M_GETMONIKER));
    methodMap.put("()[Lcolony/common/Moniker;getAbilities", Integers.getInt(M_GETABILITIES));
    methodMap.put("()Lcolony/common/Goal;getGoal", Integers.getInt(M_GETGOAL));
    methodMap.put("()JgetTime", Integers.getInt(M_GETTIME));
     methodMap.put("(Lcolony/common/Moniker;Lcolony/common/Moniker;Ljava/lang/Object;)[Ljava/lang/Object;useAbility", Integers.getInt(M_USEABILITY));
     methodMap.put("()Lcolony/common/MapPoint;getMapBounds", Integers.getInt(M_GETMAPBOUNDS));
}

  /**
   * Changed only by addRef and release. It starts at 0, and neither method checks bounds.
   */
  int refCount;
  int id;
  ReferenceType superClass;

  /**
   * Heap references to the mirrored moniker, goal and ability array, set once by the constructor
   * and reported by getRefs.
   */
  private int moniker;
  private int goal;
  private int abilities;
  private DroidHandle dh;
		
  public int getFootprint(){	
    return 0;
  }
  
  /**
   * Lists the four heap references this instance holds: the three mirrored objects and the Object
   * instance acting as its super.
   */
  public Vector getRefs(){
    Vector v = new Vector(4);
    v.add(Integers.getInt(moniker));
    v.add(Integers.getInt(goal));
    v.add(Integers.getInt(abilities));
    v.add(Integers.getInt(superClass.getRefId()));
    return v;
  }

  public DroidHandleInstance(HeapManager hm, int id, DroidHandle dh){
    try{
      this.dh = dh;
      this.id = id;
      refCount = 0;
      // A fresh java/lang/Object instance acts as the super part, and calls that methodMap does
      // not cover are forwarded to it.
      this.superClass = hm.get(hm.newInstance("java/lang/Object"));
      this.moniker = extract(dh.getMoniker(), hm);
  
      // The goal is copied field by field. Its type is stored directly and its parameter goes
      // through extract, so a parameter type that extract does not handle ends in
      // IllegalArgumentException.
      Goal g = dh.getGoal();
      this.goal = hm.newInstance("colony/common/Goal");
      ReferenceType ir = hm.get(this.goal);
      ir.setField("type", g.getType());
      ir.setField("parameter", extract(g.getParameter(), hm));
  
      Moniker[] abilities = dh.getAbilities();
      // The array is sized to the host ability count. For example, three abilities give an array
      // of length 3, and each slot then receives a new Moniker reference.
      this.abilities = hm.newArray("[Lcolony/common/Moniker;", new int[]{abilities.length});
      ArrayInstance ai = (ArrayInstance) hm.get(this.abilities);
      
      long[] array = ai.array;
      for(int i = 0; i < array.length; i++){
         array[i] = extract(abilities[i], hm);
      }
    }catch(ProgramException e){
      e.printStackTrace();
      throw new InternalError("Error loading DroidHandle");
    }catch(Trap t){
      t.printStackTrace();
      throw new InternalError("Trap on initializing DroidHandle");
    }
  }

  /**
   * Converts a host value into a heap reference. Every non-null value gets a newly allocated heap
   * object, so two calls with equal values yield distinct references. null becomes reference 0 and
   * Strings go through getRefToString. Boxed primitives and MapPoint store their value as a long,
   * in the form the reverse extract reads back.
   */
  private int extract(Object object, HeapManager hm){
    try{
      if(object == null)
        return 0;
      if(object instanceof Moniker){
        Moniker m = (Moniker) object;
        int newInstance = hm.newInstance("colony/common/Moniker");
  
        ReferenceType tt = hm.get(newInstance);
        tt.setField("type",hm.getRefToString(m.getType()));
        tt.setField("subtype",hm.getRefToString(m.getSubtype()));
        tt.setField("side",hm.getRefToString(m.getSide()));
        tt.setField("name",hm.getRefToString(m.getName()));
        return newInstance;
      }
      if(object instanceof String)
        return hm.getRefToString((String) object);
      if(object instanceof Integer){
        int newInstance = hm.newInstance("java/lang/Integer");
        ReferenceType rt = hm.get(newInstance);
        rt.setField("value", ((Integer) object).intValue());
        return newInstance;
      }
      if(object instanceof Double){
        int newInstance = hm.newInstance("java/lang/Double");
        ReferenceType rt = hm.get(newInstance);
        // Stored as the raw 64-bit pattern rather than a numeric conversion, so -0.0 and NaN
        // survive the round trip.
        rt.setField("value", Double.doubleToLongBits(((Double) object).doubleValue()));
        return newInstance;
      }
      if(object instanceof Float){
        int newInstance = hm.newInstance("java/lang/Float");
        ReferenceType rt = hm.get(newInstance);
        // The int bits are widened with sign extension. For example, -1.0f has bits 0xBF800000 and
        // is stored as 0xFFFFFFFFBF800000, and the reverse extract casts back to int to recover
        // 0xBF800000.
        rt.setField("value", (long)Float.floatToIntBits(((Float) object).floatValue()));
        return newInstance;
      }
      if(object instanceof Boolean){
        int newInstance = hm.newInstance("java/lang/Boolean");
        ReferenceType rt = hm.get(newInstance);
        // true is stored as 1 and false as 0. The reverse conversion treats only 1 as true.
        rt.setField("value", (((Boolean) object).booleanValue()) ? 1 : 0);
        return newInstance;
      }
      if(object instanceof Byte){
        int newInstance = hm.newInstance("java/lang/Byte");
        ReferenceType rt = hm.get(newInstance);
        rt.setField("value", (long)((Byte) object).byteValue());
        return newInstance;
      }
      if(object instanceof Character){
        int newInstance = hm.newInstance("java/lang/Character");
        ReferenceType rt = hm.get(newInstance);
        rt.setField("value", (long)((((Character) object).charValue()) & 0xffff));
        return newInstance;
      }
      if(object instanceof Long){
        int newInstance = hm.newInstance("java/lang/Long");
        ReferenceType rt = hm.get(newInstance);
        rt.setField("value", (Long) object);
        return newInstance;
      }
      if(object instanceof Short){
        int newInstance = hm.newInstance("java/lang/Short");
        ReferenceType rt = hm.get(newInstance);
        rt.setField("value", (long)((Short) object).shortValue());
        return newInstance;
      }
      if(object instanceof MapPoint){
        MapPoint mp = (MapPoint) object;
        int newInstance = hm.newInstance("colony/common/MapPoint");
        ReferenceType mpr = hm.get(newInstance);
        mpr.setField("x", Double.doubleToLongBits(mp.x));
        mpr.setField("y", Double.doubleToLongBits(mp.y));
        return newInstance;
      }
        
      // This is thrown inside the try, but neither catch clause matches it, so it reaches the
      // caller unchanged.
      throw new IllegalArgumentException("Argument " + object + " is of incorrect type");
    }catch(ProgramException e){
      e.printStackTrace();
      throw new InternalError("error in passing class " + object + " into jjvm");
    }catch(Trap t){
      t.printStackTrace();
      throw new InternalError("trap in passing class " + object + " into jjvm");
    }
  }
	
  public ReferenceType getSuper(){	
    return superClass;
  }
	
  public void addRef(){
    refCount++;
  }
	
  public void release(){	
    refCount--; 
  }
	
  public int getRefCount(){
    return refCount;
  }
	
  public int getRefId(){	
    return id;
  }
	
  public String getQName(){
    return "colony/engine/DroidHandle";
  }
	
  /**
   * Answers 1 for exactly these three names and 0 for any other, without consulting the super
   * instance.
   */
  public int instanceOf(String name){
    if(name.equals("java/lang/Object") ||
       name.equals("colony/engine/DroidHandle") ||
       name.equals("colony/common/DroidHandle"))
      return 1;
    return 0;
  }
	
  public long getField(String name){
    throw new NoSuchFieldError("Instance field " + name + " does not exist in instances of DroidHandle");
  }
	
  public void setField(String name, long value){
     throw new NoSuchFieldError("Instance field " + name + " does not exist in instances of DroidHandle");
  }
  
  /**
   * A name missing from methodMap is forwarded unchanged to the Object super instance. A match
   * yields a DispatchFrame that carries the method code, this instance and the caller's stack
   * arguments.
   */
  public Frame callMethod(HeapManager hm, String name, int[] stack, int sp, int words){
    Integer i = (Integer) methodMap.get(name);
    if(i == null)
      return superClass.callMethod(hm, name, stack, sp, words);
    return new DispatchFrame(hm, i, this, stack, sp, words, name);
  }
  
  public long call(HeapManager hm, int method, int[] stack, int[] pps){
    // The first entry of pps is decremented before any case runs, including the default case that
    // throws.
    pps[0]--;
    try{
      switch(method){
      case M_GETMONIKER:
        return moniker;
      case M_GETABILITIES:
  	return abilities;
      case M_GETGOAL:
  	return goal;
      case M_GETTIME:
  	return dh.getTime();
      // Arguments are read from stack slots 1 to 3 and converted to host objects. The first two
      // must refer to Moniker heap objects or be 0; otherwise the cast throws ClassCastException.
      case M_USEABILITY:
      {
      	Object obj[] =  dh.useAbility((Moniker) extract(stack[1], hm),
               (Moniker) extract(stack[2], hm),
               extract(stack[3], hm));
      	// A null host result sets pps[0] to 0 and returns reference 0 in place of an array.
      	if(obj == null){
      		pps[0] = 0;
      		return 0;
      	}
      	// Each host element is converted into a new Object array. For example, a result holding
      	// the String ok and Integer 5 becomes a length-2 array with a String reference and a new
      	// java/lang/Integer reference.
      	int i = hm.newArray("[Ljava/lang/Object;", new int[]{obj.length});
      	ArrayInstance ai = (ArrayInstance) hm.get(i);
      	long[] array = ai.array;
      	for(int j = 0; j < array.length; j++)
      		array[j] = extract(obj[j],hm);
      	return i;
      }
      case M_GETMAPBOUNDS:
  	return extract(dh.getMapBounds(), hm);
      default:
        throw new InternalError("Method dispatched but not handled in DroidHandleInstance: " + method);
      }
    }catch(ProgramException e){
      e.printStackTrace();
      throw new InternalError("error in calling method in DroidHandleInstance");
    }
  }

  /**
   * Every call throws, since the methods handled above all complete without creating frames.
   */
  public long call(HeapManager hm, int method, int[] stack, int[] pps, long returnAddr, boolean wide){
    throw new InternalError("DroidHandleInstance does not invoke any frames");
  }
  


  /**
   * Inverse of the other extract: it picks the host type from the heap object's qualified name and
   * rebuilds it from the stored fields. Reference 0 gives null, and a Moniker expects its four
   * fields to refer to StringInstance objects. Unlisted names throw IllegalArgumentException.
   */
  private Object extract(int ref, HeapManager hm){
  	if(ref == 0)
  		return null;
	try{
		ReferenceType rt = hm.get(ref);
		String name = rt.getQName();
		if(name.equals("colony/common/Moniker")){
			return new Moniker(
				((StringInstance) hm.get((int) rt.getField("type"))).data,
				((StringInstance) hm.get((int) rt.getField("subtype"))).data,
				((StringInstance) hm.get((int) rt.getField("side"))).data,
				((StringInstance) hm.get((int) rt.getField("name"))).data);
		}
		if(name.equals("java/lang/String")){
			return ((StringInstance) rt).data;
		}
		if(name.equals("java/lang/Integer")){
			
			return new Integer((int) rt.getField("value"));
		}
		if(name.equals("java/lang/Double")){
			return new Double(Double.longBitsToDouble(rt.getField("value")));
		}
		if(name.equals("java/lang/Float")){
			return new Float(Float.intBitsToFloat((int) rt.getField("value")));
		}
		if(name.equals("java/lang/Boolean")){
			return new Boolean(rt.getField("value") == 1);
		}
		if(name.equals("java/lang/Byte")){ 
			return new Byte((byte) rt.getField("value"));
		}
		if(name.equals("java/lang/Character")){
			return new Character((char) rt.getField("value"));
		}
		if(name.equals("java/lang/Long")){
			return new Long(rt.getField("value"));
		}
		if(name.equals("java/lang/Short")){
			return new Short((short) rt.getField("value"));
		}
		if(name.equals("colony/common/MapPoint")){
		  return new MapPoint(Double.longBitsToDouble(rt.getField("x")),
				      Double.longBitsToDouble(rt.getField("y")));

		}
		throw new IllegalArgumentException("error in translating " + name + " to a java class");
	}catch(ProgramException e){
		e.printStackTrace();
		throw new InternalError("error converting internal object to java class");
	}
  }
  
  /**
   * Returns a fixed block of verse between separator lines, with no state of this instance in it.
   */
  public String toString(){
    return 
     "\r\n" +
     "----------------------------------------------------\r\n" +
     "Ozymandius\r\n" +
     "\r\n" +
     "I met a traveller from an antique land,\r\n" +
     "Who said--\"Two vast and trunkless legs of stone\r\n" +
     "Stand in the desart . . . . Near them, on the sand,\r\n" +
     "Half sunk a shattered visage lies, whose frown,\r\n" +
     "And wrinkled lip, and sneer of cold command,\r\n" +
     "Tell that its sculptor well those passions read\r\n" +
     "Which yet survive, stamped on these lifeless things,\r\n" +
     "The hand that mocked them, the heart that fed;\r\n" +
     "And on the pedestal, these words appear:\r\n" +
     "'My name is Ozymandius, King of Kings,\r\n" +
     "Look on my Works, ye Mighty, and despair!'\r\n" +
     "Nothing beside remains. Round the decay\r\n" +
     "Of that colossal Wreck, boundless and bare\r\n" +
     "The lone and level sands stretch far away.\"\r\n" +
     "\r\n" +
     "Percy Bysshe Shelley\r\n" +
     "----------------------------------------------------\r\n" +
     "\r\n";
  }

}
