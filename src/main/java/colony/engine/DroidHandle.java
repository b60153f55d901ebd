package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * What a droid's program holds of its droid: the droid VM calls these on the program's behalf
 */
public class DroidHandle implements colony.common.DroidHandle {
   private DroidHardware droid;
   private Engine engine;

   public Moniker getMoniker() { return droid.getMoniker(); }
   public Moniker[] getAbilities() { return droid.getAbilities(); }
   public Goal getGoal() { return engine.getGoal(); }
   public long getTime() { return engine.getTime(); }
   public MapPoint getMapBounds() { return new MapPoint(engine.getMapBounds()); }

   /**
    * Passive abilities answer at once, active ones return null and act after every program has
    * run this tick. The target is looked up by moniker (null when it is not in the game); an
    * ability the droid lacks answers with an empty array.
    */
   public Object[] useAbility(Moniker ability, Moniker target, Object argument) {
      Ability used = droid.resolveAbility(ability);

      if(used == null)
	 return new Object [0];

      return used.useAbility(target == null ? null : engine.resolveMoniker(target),
			     argument, engine);
   }

   public DroidHandle(DroidHardware droid, Engine engine) {
      this.droid = droid;
      this.engine = engine;
   }
}
