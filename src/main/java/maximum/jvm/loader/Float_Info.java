/*
 * Holds a four-byte float constant read from the class stream.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class Float_Info implements ConstantInfo, cp_info {
	
	float value;
	int ivalue;
	
	public Float_Info(java.io.DataInputStream s) throws java.io.IOException {
		ivalue = s.readInt();
		value = Float.intBitsToFloat(ivalue);
	}
	public void resolve(FastVector constant_pool) {
	}
	public boolean supportsGetData() {
		return true;
	}
	/**
	 * Hands back the raw int bits, sign-extended, rather than the decoded float.
	 */
	public long getData() {
		return ivalue;
	}
}
