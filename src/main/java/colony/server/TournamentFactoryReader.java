package colony.server;

import java.util.HashMap;

import tournament.TournamentFactory;

//***************************************************************************
// TournamentFactoryReader
//************************************************************************//**
// Reads the tournament types from conf/tournaments.conf: one a line,
// "tournament type name, TournamentFactory class".

public class TournamentFactoryReader {

   // Return a table of tournament type name to TournamentFactory.

   public static HashMap readTournamentFactories () {
      return ConfReader.readFactories ("conf/tournaments.conf", TournamentFactory.class);
   }
}
