/*
 * Holds a double constant as its raw 64-bit pattern and its decoded value; getData hands back the
 * bits.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.utility.FastVector;

class Double_Info implements ConstantInfo, cp_info
{
	double value;
	long lvalue;
	public Double_Info(DataInputStream in) throws IOException
	{
		lvalue = in.readLong();
		value = Double.longBitsToDouble(lvalue);
	}
	public void resolve(FastVector pool) { }
	public boolean supportsGetData() {return true;}
	public long getData()
	{
		return lvalue;
	}
}
