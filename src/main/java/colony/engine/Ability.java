package colony.engine;

import colony.common.Moniker;

/*
 * Something a droid can do, named by its moniker and owned by the droid
 */
public abstract class Ability extends GameObject {
   /**
    * Uses the ability on target (null when none is named) with the program's argument. Passive
    * abilities answer at once; active ones return null and act later in the tick.
    */
   public abstract Object [] useAbility(GameObject target, Object payload,
					Engine engine);

   public Ability(String monikerName, boolean active, DroidHardware owner) {
      super(new Moniker("Ability", active ? "Active" : "Passive", monikerName),
	    owner);
   }
}
