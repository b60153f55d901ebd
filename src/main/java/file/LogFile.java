package file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

//***************************************************************************
// LogFile
//************************************************************************//**
// Opens log files, making their directory when it is missing.

public class LogFile {

   // Open the log at path for appending. Returns null if it cannot be opened.

   public static BufferedWriter getLogHandle (String path) {
      try {
         File parent = new File (path).getAbsoluteFile().getParentFile();
         if (parent != null) parent.mkdirs();
         return new BufferedWriter (new FileWriter (path, true));
      } catch (IOException e) {
         System.err.println ("LogFile.getLogHandle: " + e.toString());
         return null;
      }
   }
}
