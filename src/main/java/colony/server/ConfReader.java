package colony.server;

import file.ListReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

//***************************************************************************
// ConfReader
//************************************************************************//**
// Reads a conf file of one entry a line, its fields separated by commas. Blank
// lines and lines starting with '#' are skipped; a line that does not parse
// is logged and skipped.

class ConfReader {

   // Return the lines of path as trimmed String[] fields, each of the given
   // count.

   static Vector read (String path, int fields) {
      Vector entries = new Vector();
      Vector lines;
      try {
         lines = ListReader.readList (path);
      } catch (IOException e) {
         Server.printLog ("ERROR--ConfReader: " + e.toString());
         return entries;
      }
      for (int i = 0; i < lines.size(); i++) {
         String line = (String)lines.elementAt (i);
         if (line.startsWith ("#")) continue;
         String[] f = line.split (",", -1);
         if (f.length != fields) {
            error (path, line);
            continue;
         }
         for (int j = 0; j < f.length; j++) f[j] = f[j].trim();
         entries.add (f);
      }
      return entries;
   }

   static void error (String path, String line) {
      Server.printLog ("ERROR--" + path + ": bad line: " + line);
   }

   // Read a conf file of "name, class" lines into a table of name to a new
   // instance of the class, which must be of the given type.

   static HashMap readFactories (String path, Class type) {
      HashMap factories = new HashMap();
      Vector entries = read (path, 2);
      for (int i = 0; i < entries.size(); i++) {
         String[] f = (String[])entries.elementAt (i);
         try {
            factories.put (f[0], type.cast (Class.forName (f[1]).newInstance()));
         } catch (Exception e) {
            error (path, f[0] + ", " + f[1] + " (" + e.toString() + ")");
         }
      }
      return factories;
   }
}
