/*
 * Field reference from the constant pool: the constructors keep two pool indexes, and resolve
 * later follows the Class and NameAndType entries to fill in the owning class name, field name and
 * Type.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.jvm.Type;
import maximum.utility.FastVector;

class Fieldref_Info implements cp_info
{
	int classNameIndex, nameAndTypeIndex;

	/** The class that this field belongs to */
	String	className;
	String fieldName;

	/** The type of the field */
	Type type;

	public Fieldref_Info(DataInputStream in) throws IOException
	{
		classNameIndex		= in.readUnsignedShort();
		nameAndTypeIndex	= in.readUnsignedShort();
	}
	public void resolve(FastVector pool)
	{
		// A non-null className marks the entry as already resolved, so repeated calls do no work.
		if (className == null) {
			Class_Info ci = (Class_Info)pool.elementAt(classNameIndex);
			ci.resolve(pool);
			className = ci.name;
			NameAndType_Info nti = (NameAndType_Info)
						pool.elementAt(nameAndTypeIndex);
			fieldName = ((Utf8_Info)pool.elementAt(nti.nameIndex)).str;

			// And resolve the type information
			type = DescriptorParser.parse1(
					  ((Utf8_Info)pool.elementAt(nti.descriptorIndex)).str
					);
		}
	}
	public Fieldref_Info(int cni, int nati)
	{
		classNameIndex = cni;
		nameAndTypeIndex = nati;
	}


}
