package colony.engine;

import colony.common.Moniker;

/*
 * Makes a new droid of the maker's type out of as much held ore as the type has hit points. The
 * maker carries the new droid while it assembles (DroidHardware.ASSEMBLY_TIME ticks) and lets go
 * when it is done; then its program starts.
 */
public class ReplicateAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "Replicate";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   public void dispatch(GameObject null1, Object null2, Engine engine) {
      StoreAbility store = (StoreAbility) owner.resolveAbility(StoreAbility.MONIKER);
      int cost = owner.getMaxHitPoints();
      Moniker maker = owner.getMoniker();

      if(owner.getOwner() != null || !owner.isMature() || store.getOreAmount() < cost)
	 return;

      DroidHardware droid = engine.createDroid(maker.getSubtype(), null, maker.getSide(),
					       owner.getPosition(), cost);
      // The side may make no more droids
      if(droid == null)
	 return;

      store.consumeOreAmount(cost, engine);
      droid.startAssembly(DroidHardware.ASSEMBLY_TIME);
      store.dispatch(droid, null, engine);
   }

   public ReplicateAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
