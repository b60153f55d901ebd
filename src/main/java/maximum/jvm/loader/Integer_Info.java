/*
 * Holds a four-byte int constant read from the class stream.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

class Integer_Info implements ConstantInfo, cp_info {

    public int value;

    public Integer_Info(java.io.DataInputStream s) throws java.io.IOException {
        value = s.readInt();
    }

    public void resolve(FastVector constant_pool) {
    }

    public boolean supportsGetData() {
        return true;
    }

    /**
     * Widened with sign extension, so a negative int stays negative as a long.
     */
    public long getData() {
        return value;
    }
}
