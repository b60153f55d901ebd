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
		int len2 = in.readShort();
		etableIndexes = new short[len2];
		for (int i = 0; i < len2; i++) {
			etableIndexes[i] = in.readShort();
		}
	}
	/**
	 * Holds at most four entries; pos counts those added by addException.
	 */
	ExceptionAttribute()
	{
		etableIndexes = new short[4];
	}
	void addException(int i)
	{
		etableIndexes[pos++] = (short)i;
	}
}
