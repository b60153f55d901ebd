package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.jvm.Type;
import maximum.utility.FastVector;

/**
	Keep all information from the file for a field. This includes
	field name, access flags, type info, etc.
 */

public class Field_Info
{
	int nameIndex, descriptorIndex;

	/** The access flags along with name and type info */
	int accessFlags;
	/** The various attributes associated with the field */
	FastVector attributes;

	/** Name of the field as a string */
	String fieldName;

	/** The type information for this field */
	Type type;

	boolean isConst;

	/** Access flag ACC_STATIC */
	boolean isStatic;

	/** some more attributes */
	Attribute_Info constantValue;

	/**
	 * Resolves name and type now, so nameIndex and descriptorIndex must already index Utf8_Info
	 * entries in pool.
	 */
	Field_Info(DataInputStream in, FastVector pool) throws IOException
	{
		accessFlags = in.readShort();
		// 8 is ACC_STATIC
		isStatic    = (accessFlags & 8) != 0;
		nameIndex   = in.readUnsignedShort();
		descriptorIndex = in.readUnsignedShort();
		short attCount = in.readShort();
		attributes = new FastVector(attCount);
		for (int i = 0; i < attCount; i++) {
			Attribute_Info ai = new Attribute_Info(in, pool);
			// A later ConstantValue replaces an earlier one; every attribute stays in the list.
			if (ai.name.equals("ConstantValue")) {
				constantValue = ai;
				isConst = true;
			}
			attributes.addElement(ai);
		}
		// Resolve items in the fields:
		fieldName = ((Utf8_Info)pool.elementAt(nameIndex)).str;
		// Only the first character counts, so array and object fields share the reference type.
		type = DescriptorParser.parse1(
					((Utf8_Info)pool.elementAt(descriptorIndex)).str
					);
	}
	boolean isStatic() { return isStatic; }
}
