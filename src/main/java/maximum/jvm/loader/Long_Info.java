/*
 * Holds an eight-byte long constant read from the class stream and returns it unchanged as its
 * data.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class Long_Info implements ConstantInfo, cp_info {
	
	public long value;
	
	public Long_Info(java.io.DataInputStream s) throws java.io.IOException {
		value = s.readLong();
	}
	public void resolve(FastVector constant_pool) {
	}
	public boolean supportsGetData() {
		return true;
	}
	public long getData() {
		return value;
	}
}
