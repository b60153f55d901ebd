package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * A heap of ore; its hit points are its amount
 */
public class Ore extends PhysicalObject {
   public static final String MONIKER_SUBTYPE = "Ore";

   // Takes amount from other into this heap
   public void coalesce(Ore other, int amount, Engine engine) {
      hitPoints += amount;
      other.modifyHitPoints(-amount, owner, engine);
   }

   public Ore(String name, String side, MapPoint position, int amount) {
      super(new Moniker("Resource", MONIKER_SUBTYPE, side, name), position, amount);
   }
}
