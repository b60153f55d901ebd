package maximum.jvm.loader;

import maximum.jvm.Type;
import maximum.utility.FastVector;

/**
	A method of a class named in the constant pool; like InterfaceMethodref_Info.
 */
class Methodref_Info implements cp_info {
	Class_Info cls;
	String methodName;
	String descriptor;
	FastVector args = new FastVector();
	Type retType;
	int classNameIndex;
	int nameAndTypeIndex;

	public Methodref_Info(java.io.DataInputStream s) throws java.io.IOException {
		classNameIndex = s.readUnsignedShort();
		nameAndTypeIndex = s.readUnsignedShort();
	}
	public void resolve(FastVector constant_pool) {
		if(cls != null) {
			return;
		}
		cls = (Class_Info)(constant_pool.elementAt(classNameIndex));
		cls.resolve(constant_pool);
		NameAndType_Info n = (NameAndType_Info)(constant_pool.elementAt(nameAndTypeIndex));
		methodName = ((Utf8_Info)(constant_pool.elementAt(n.nameIndex))).str;
		descriptor = ((Utf8_Info)(constant_pool.elementAt(n.descriptorIndex))).str;
		DescriptorParser.parse(args, descriptor);
		retType = (Type)(args.pop());
	}
}
