package maximum.jvm.loader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import maximum.utility.FastVector;

/**
	An attribute from a class file: its name and its raw bytes.
 */
class Attribute_Info
{
	String name;
	byte[] info;

	Attribute_Info(DataInputStream in, FastVector pool) throws IOException
	{
		name = ((Utf8_Info)pool.elementAt(in.readUnsignedShort())).str;
		info = new byte[in.readInt()];
		in.readFully(info);
	}
	/** The attribute's bytes as a stream. */
	DataInputStream stream()
	{
		return new DataInputStream(new ByteArrayInputStream(info));
	}
	/** The first two bytes as an index (a ConstantValue's constant). */
	int index()
	{
		return (info[0] & 0xff) << 8 | (info[1] & 0xff);
	}
}
