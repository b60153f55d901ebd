/*
 * An active ability that, when its queued Action runs, takes a stored physical object out of the
 * owner's store through its StoreAbility. A target that is null or not a physical object does
 * nothing.
 */
package colony.engine;

import colony.common.Moniker;

/*
 * Puts something the droid holds down where the droid stands
 */
public class DiscardAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "Discard";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   /**
    * The payload is ignored.
    */
   public void dispatch(GameObject target, Object null1, Engine engine) {
      if(target instanceof PhysicalObject)
	 ((StoreAbility) owner.resolveAbility(StoreAbility.MONIKER))
	    .removeStorage((PhysicalObject) target);
   }

   public DiscardAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
