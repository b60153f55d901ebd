/*
 * Reads a pool index and fetches its Utf8 string, so the pool must already be loaded.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;

import maximum.utility.FastVector;

class SourceFile {

    String fileName;

    SourceFile(DataInputStream s, FastVector cp) throws IOException {
        fileName = ((Utf8_Info) (cp.elementAt(s.readUnsignedShort()))).str;
    }
}
