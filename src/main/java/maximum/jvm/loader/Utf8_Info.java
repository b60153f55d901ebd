/*
 * Holds text read with readUTF, a two-byte length then modified UTF-8 bytes; it has no numeric
 * data.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class Utf8_Info implements ConstantInfo, cp_info {
	
	String str;
	
	Utf8_Info(java.io.DataInputStream s) throws java.io.IOException {
		str = s.readUTF();
	}
	public void resolve(FastVector constant_pool) {
	}
	public boolean supportsGetData() {
		return false;
	}
	public long getData() {
		return 0;
	}
}
