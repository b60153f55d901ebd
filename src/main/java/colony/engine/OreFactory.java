package colony.engine;

import colony.common.MapPoint;

/*
 * Makes ore. Ore made without a name (or with an empty one) is named Ore1, Ore2, ..., and ore
 * made without a side (split off in a store) is Neutral.
 */
public class OreFactory extends PhysicalObjectFactory {
   private int count;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return new Ore(name != null && name.length() > 0 ? name : "Ore" + ++count,
		     side != null ? side : "Neutral", position, limit);
   }
}
