package colony.server;

import colony.tourn.Member;

import java.util.HashMap;
import java.util.Vector;

//***************************************************************************
// MemberReader
//************************************************************************//**
// Reads the members eligible for tournaments from conf/members.conf: one
// member a line, "login, full name".

public class MemberReader {

   // Return a table of login to Member.

   public static HashMap readMembers () {
      HashMap members = new HashMap();
      Vector entries = ConfReader.read ("conf/members.conf", 2);
      for (int i = 0; i < entries.size(); i++) {
         String[] f = (String[])entries.elementAt (i);
         members.put (f[0], new Member (f[1]));
      }
      return members;
   }
}
