/*
 * Maps bytecode offsets to source lines; entries are sorted by descending start offset.
 */
package maximum.jvm.loader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

class LineNumberTable {

    private Vector lines;

    LineNumberTable(DataInputStream s) throws IOException {
        int tableLength = s.readUnsignedShort();
        lines = new Vector(tableLength);
        for (int i = 0; i < tableLength; i++) {
            lines.add(new Pair(s.readUnsignedShort(), s.readUnsignedShort()));
        }
        Collections.sort(lines);
    }

    /**
     * Entries run from the highest start down, so with starts 10 and 4, pc 7 gets the line at 4; a
     * pc below every start gives -1.
     */
    int getLine(int pc) {
        for (int i = 0; i < lines.size(); i++) {
            Pair p = (Pair) lines.get(i);
            if (p.start_pc <= pc) {
                return p.lineNumber;
            }
        }
        return -1;
    }
}
