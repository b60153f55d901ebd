/*
 * Holds an interface method reference as two pool indices until resolve looks up the class, method
 * name and descriptor. resolve then splits the descriptor into argument types and a return type.
 */
package maximum.jvm.loader;

import maximum.jvm.Type;
import maximum.utility.FastVector;

class InterfaceMethodref_Info implements cp_info {
	Class_Info cls;
	String methodName;
	String descriptor;
	FastVector args = new FastVector();
	Type retType;
	int classNameIndex;
	int nameAndTypeIndex;
	
	public InterfaceMethodref_Info(java.io.DataInputStream s) throws java.io.IOException {
		classNameIndex = s.readUnsignedShort();
		nameAndTypeIndex = s.readUnsignedShort();
	}
	public void resolve(FastVector constant_pool) {
		//Avoid double-resolving
		if(cls != null) {
			return;
		}
		cls = (Class_Info)(constant_pool.elementAt(classNameIndex));
		NameAndType_Info n = (NameAndType_Info)(constant_pool.elementAt(nameAndTypeIndex));
		methodName = ((Utf8_Info)(constant_pool.elementAt(n.nameIndex))).str;
		descriptor = ((Utf8_Info)(constant_pool.elementAt(n.descriptorIndex))).str;
		// The last element parse leaves in args is popped off as the return type.
		DescriptorParser.parse(args, descriptor);
		retType = (Type)(args.pop());
	}
}
