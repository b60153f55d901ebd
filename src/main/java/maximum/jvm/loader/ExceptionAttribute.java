/*
 * Stores the exception class indexes of an exceptions attribute, either read as a count followed
 * by that many shorts or added one at a time.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

/**
	Holds the exception table information
 */

public class ExceptionAttribute
{
	private short[] etableIndexes;

	int pos;
	ExceptionAttribute(DataInputStream in) throws IOException
	{
		int len = in.readShort();
		etableIndexes = new short[len];
		for (int i = 0; i < len; i++) {
			etableIndexes[i] = in.readShort();
		}
	}
	ExceptionAttribute()
	{
		etableIndexes = new short[4];
	}
	void addException(int i)
	{
		etableIndexes[pos++] = (short)i;
	}
}
