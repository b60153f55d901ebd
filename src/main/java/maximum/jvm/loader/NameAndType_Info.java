/*
 * Holds the pool indices of a name and a descriptor. resolve leaves them as raw indices, so users
 * look the strings up in the pool themselves.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class NameAndType_Info implements cp_info {
	public int nameIndex;
	public int descriptorIndex;
	
	NameAndType_Info(java.io.DataInputStream s) throws java.io.IOException {
		nameIndex = s.readUnsignedShort();
		descriptorIndex = s.readUnsignedShort();
	}
	public void resolve(FastVector constant_pool) {
	}
	
	public NameAndType_Info(int nameIndex_, int descriptorIndex_){
		nameIndex = nameIndex_;
		descriptorIndex = descriptorIndex_;
	}
}
