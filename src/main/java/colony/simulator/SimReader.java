package colony.simulator;

import colony.tourn.Member;
import colony.tourn.Team;

import file.ListReader;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

//***************************************************************************
// SimReader
//************************************************************************//**
// Reads the teams of a local match from conf/sim.conf: one team a line,
// "name, entry, major colour, minor colour", where the entry is the package
// of the team's droid code (e.g. team00) and the colours are hex (#rrggbb).
// Lines starting with # are comments.

public class SimReader {

   //***** Public Methods **************************************************

   // The teams in file order, numbered from 0. A missing file or a bad line
   // is reported and read as no teams.

   public static Vector readTeams () {
      Vector teams = new Vector();
      try {
         Vector lines = ListReader.readList ("conf/sim.conf");
         for (int i = 0; i < lines.size(); i++) {
            String line = (String)lines.elementAt (i);
            if (line.startsWith ("#")) continue;
            String[] field = line.split ("\\s*,\\s*");
            Team team = new Team (field[0], teams.size(), new Member[0], "", 'A',
                                  Color.decode (field[2]), Color.decode (field[3]));
            team.setEntry (field[1]);
            teams.add (team);
         }
      } catch (IOException e) {
         System.err.println ("SimReader: " + e.toString());
         teams.clear();
      } catch (RuntimeException e) {
         System.err.println ("SimReader: bad line in conf/sim.conf: " + e.toString());
         teams.clear();
      }
      return teams;
   }
}
