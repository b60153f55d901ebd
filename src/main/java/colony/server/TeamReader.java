package colony.server;

import colony.tourn.Member;
import colony.tourn.Team;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

//***************************************************************************
// TeamReader
//************************************************************************//**
// Reads the teams from conf/teams.conf: one team a line,
// "number, name, logins, affiliation, division, major colour, minor colour,
// entry", where the logins are members.conf logins separated by spaces, the
// colours are hex (#rrggbb) and the entry is the package of the team's droid
// code (e.g. team00).

public class TeamReader {

   // Return a table of Integer team number to Team.

   public static HashMap readTeams (HashMap members) {
      HashMap teams = new HashMap();
      Vector entries = ConfReader.read ("conf/teams.conf", 8);
      for (int i = 0; i < entries.size(); i++) {
         String[] f = (String[])entries.elementAt (i);
         try {
            String[] logins = f[2].length() == 0 ? new String[0] : f[2].split ("\\s+");
            Member[] teamMembers = new Member[logins.length];
            for (int j = 0; j < logins.length; j++) {
               teamMembers[j] = (Member)members.get (logins[j]);
               if (teamMembers[j] == null)
                  throw new IllegalArgumentException ("unknown member " + logins[j]);
            }
            Team team = new Team (f[1], Integer.parseInt (f[0]), teamMembers, f[3],
                                  f[4].charAt (0),
                                  Color.decode (f[5]), Color.decode (f[6]));
            team.setEntry (f[7]);
            teams.put (new Integer (team.getTeamId()), team);
         } catch (Exception e) {
            ConfReader.error ("conf/teams.conf", f[0] + " " + f[1] + " (" + e.toString() + ")");
         }
      }
      return teams;
   }
}
