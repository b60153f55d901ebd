package colony.tourn;

import java.util.Date;

//***************************************************************************
// Result
//************************************************************************//**
// The outcome of a colony match: the winning team, or null for a tie, with
// the tick count and the time at which it ended.

public class Result extends tournament.Result {

   //***** Constructors ****************************************************

   public Result (Team winner, long ticks, Date date) {
      super (winner, ticks, date);
   }
}
