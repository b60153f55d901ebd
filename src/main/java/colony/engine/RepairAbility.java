package colony.engine;

import colony.common.Moniker;

/*
 * Turns held ore into hit points, one for one: the droid's own, or those of a droid within reach
 * (1.0)
 */
public class RepairAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "Repair";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   public void dispatch(GameObject target, Object null1, Engine engine) {
      DroidHardware patient = owner;

      if(target instanceof DroidHardware &&
	 owner.getDistanceToObject((DroidHardware) target) <= 1.0)
	 patient = (DroidHardware) target;

      StoreAbility store = (StoreAbility) owner.resolveAbility(StoreAbility.MONIKER);
      int wanted = patient.getMaxHitPoints() - patient.getHitPoints();
      int amount = store.consumeOreAmount(Math.min(wanted, store.getOreAmount()), engine);
      patient.modifyHitPoints(amount, owner, engine);
   }

   public RepairAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
