/*
 * Holds a string constant as a Utf8 pool index. resolve fills in the text once and later calls
 * keep it. It has no numeric data.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class String_Info implements ConstantInfo, cp_info {
	
	String str;
	int nameIndex;
	
	public String_Info(java.io.DataInputStream s) throws java.io.IOException {
		nameIndex = s.readUnsignedShort();
	}
	public void resolve(FastVector constant_pool) {
		if(str == null)
			str = ((Utf8_Info)(constant_pool.elementAt(nameIndex))).str;
	}
	public boolean supportsGetData() {
		return false;
	}	
	public long getData() {
		return 0;
	}
}
