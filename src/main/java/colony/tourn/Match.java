package colony.tourn;

import colony.engine.Map;

//***************************************************************************
// Match
//************************************************************************//**
// A colony match: a tournament match played on its own map, which holds the
// match's state while it runs. The map stays with the engine that plays the
// match and is not sent on when the match is.

public class Match extends tournament.Match {

   //***** Private Member Data *********************************************
   private transient Map map;

   //***** Public Methods **************************************************

   public Map getMap () { return map; }

   //***** Constructors ****************************************************

   public Match (String name, int number, Map map) {
      super (name, number);
      this.map = map;
   }
}
