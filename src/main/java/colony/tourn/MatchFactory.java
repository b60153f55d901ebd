package colony.tourn;

import colony.engine.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//***************************************************************************
// MatchFactory
//************************************************************************//**
// Makes colony matches on one map. A map holds a match's state, so every
// match gets its own copy of the map the factory was made with.

public class MatchFactory extends tournament.MatchFactory {

   //***** Private Member Data *********************************************
   private Map map;

   //***** Public Methods **************************************************

   public tournament.Match createMatch (String name, int number) {
      return new Match (name, number, copy (map));
   }

   // A deep copy, by a serialization round trip.

   private static Map copy (Map map) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         ObjectOutputStream out = new ObjectOutputStream (bytes);
         out.writeObject (map);
         out.close();
         return (Map) new ObjectInputStream
            (new ByteArrayInputStream (bytes.toByteArray())).readObject();
      } catch (Exception e) {
         throw new IllegalStateException ("MatchFactory: cannot copy map: " + e);
      }
   }

   //***** Constructors ****************************************************

   public MatchFactory (Map map) {
      this.map = map;
   }
}
