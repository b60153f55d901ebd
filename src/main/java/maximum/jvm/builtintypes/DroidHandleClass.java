/*
 * Describes a built-in class named colony/engine/DroidHandle that reports implementing only the
 * colony/common/DroidHandle interface. It holds nothing but its superclass. It has no constants,
 * fields, static data or callable methods, so every lookup of one throws, and creating instances
 * through it is refused.
 */
package maximum.jvm.builtintypes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import maximum.jvm.ClassDef;
import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ReferenceType;

public class DroidHandleClass implements ClassDef{
  ClassDef superClass;

  public int getFootprint(){	
    return 0;
  }
  
  public Vector getRefs(){
    return new Vector(0);
  }

  public DroidHandleClass(ClassDef superClass){
    this.superClass = superClass;
  }
	
  public void reload(DataInputStream classFile) 	throws IOException{
  }

  public boolean initialize(HeapManager hm){
    return false;
  }

  public ClassDef getSuperClass(){
    return superClass;
  }

  public String getQName(){
    return "colony/engine/DroidHandle";
  }
	
  public boolean implementsInterface(String name){
    return name.equals("colony/common/DroidHandle");
  }
	
  public long getConstant(int index, HeapManager hm){	
    throw new InternalError("There are no constants in builtin class DroidHandle");
  }
	
  public long getField(String name){
    throw new NoSuchFieldError("Field " + name + " does not exist in class DroidHandle");
  }
	
  public void setField(String name, long value){
    throw new NoSuchFieldError("Field " + name + " does not exist in class DroidHandle");
  }
  
  public int getStaticDataSize(){
    return 0;
  }

  public Frame callMethod(HeapManager hm, String name, int[] stack, int top, int words){
    throw new NoSuchMethodError("Method " + name + " does not exist in class DroidHandle");
  }

  /**
   * Always throws. A DroidHandleInstance is built instead by its public constructor, directly from
   * a host DroidHandle.
   */
  public ReferenceType createInstance(int r, HeapManager hm){
    throw new InternalError("You may not create DroidHandles");
  }
}
