package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.utility.FastVector;

/**
	Keep all information about a class from the class file that we are
	loading.
 */
class Class_Info implements cp_info
{
	String name;
	int nameIdx;
	Class_Info(DataInputStream in) throws IOException
	{
		nameIdx = in.readUnsignedShort();
	}
	public void resolve(FastVector pool)
	{
		// Cached after the first call; nameIdx must point at a Utf8_Info entry.
		if (name == null)
			// Fill out the things that we need to
			name = ((Utf8_Info)pool.elementAt(nameIdx)).str;
	}
	/**
	 * name stays null until resolve.
	 */
	Class_Info(int nameIdx)
	{
		this.nameIdx = nameIdx;
	}
}
