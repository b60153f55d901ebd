/*
 * Reads a text file into a Vector of its lines, each trimmed of surrounding whitespace, in file
 * order, leaving out lines that are empty once trimmed.
 */
package file;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

//***************************************************************************
// ListReader
//************************************************************************//**
// Reads a list file: one entry a line, blank lines skipped.

public class ListReader {

   public static Vector readList (String path) throws IOException {
      Vector list = new Vector();
      BufferedReader in = new BufferedReader (new FileReader (path));
      try {
         String line;
         while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) list.add (line);
         }
      } finally {
         // Closing in finally releases the file even when a read fails; that IOException still
         // reaches the caller.
         in.close();
      }
      return list;
   }
}
