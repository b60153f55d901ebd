/*
 * Reads one method entry: access flags, name and descriptor from the pool, the argument word count
 * from the parsed descriptor, and from the Code attribute the stack and local limits, the
 * bytecode, the exception table and the first LineNumberTable. LoadedClass stores each method
 * under key and tests isStatic and isPrivate during lookup.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.jvm.Type;
import maximum.utility.FastVector;

/**
	A method from a class file, with its Code: the bytecode, its exception table (start, end,
	handler, catch type: four ints per entry) and its line numbers.
 */
class MethodInfo
{
	LoadedClass owner;
	int accessFlags;
	String name, descriptor, key;
	/** Argument words, with the object's reference for an instance method. */
	int argWords;
	int retType;
	int maxStack, maxLocals;
	byte[] code;
	/**
	 * Stays empty, and code stays null, when there is no Code attribute.
	 */
	int[] handlers = new int[0];
	LineNumberTable lines;

	MethodInfo(DataInputStream in, FastVector pool, LoadedClass owner) throws IOException
	{
		this.owner = owner;
		accessFlags = in.readUnsignedShort();
		name = ((Utf8_Info)pool.elementAt(in.readUnsignedShort())).str;
		descriptor = ((Utf8_Info)pool.elementAt(in.readUnsignedShort())).str;
		// For example "(I)V" plus "run" gives "(I)Vrun".
		key = descriptor + name;
		FastVector types = new FastVector();
		DescriptorParser.parse(types, descriptor);
		// The parser leaves the return type last, so pop removes it and only argument types
		// remain.
		retType = ((Type)types.pop()).code;
		// For an instance method "(JI)V": 1 + 2 + 1 = 4 words, when long takes two slots.
		argWords = isStatic() ? 0 : 1;
		for (int i = 0; i < types.size(); i++)
			argWords += ((Type)types.elementAt(i)).slots;
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			Attribute_Info ai = new Attribute_Info(in, pool);
			if (ai.name.equals("Code"))
				readCode(ai.stream(), pool);
		}
	}
	private void readCode(DataInputStream in, FastVector pool) throws IOException
	{
		maxStack = in.readUnsignedShort();
		maxLocals = in.readUnsignedShort();
		code = new byte[in.readInt()];
		in.readFully(code);
		// Each entry is four unsigned shorts.
		handlers = new int[in.readUnsignedShort() * 4];
		for (int i = 0; i < handlers.length; i++)
			handlers[i] = in.readUnsignedShort();
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			Attribute_Info ai = new Attribute_Info(in, pool);
			// Only the first LineNumberTable is kept.
			if (ai.name.equals("LineNumberTable") && lines == null)
				lines = new LineNumberTable(ai.stream());
		}
	}
	boolean isStatic() { return (accessFlags & 0x0008) != 0; }
	boolean isPrivate() { return (accessFlags & 0x0002) != 0; }
}
