package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * The terrain at a map point (the argument): the one whose height field is highest there
 */
public class GetTerrainAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "GetTerrain";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   /**
    * Empty when the argument is not a point or no terrain is above zero there.
    */
   public Object [] useAbility(GameObject null1, Object point, Engine engine) {
      Moniker terrain = null;

      if(point instanceof MapPoint)
	 terrain = engine.getHighestFloorTerrain((MapPoint) point);

      return terrain == null ? new Object [0] : new Object [] { terrain };
   }

   public GetTerrainAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
