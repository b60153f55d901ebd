package colony.engine;

import colony.common.MapPoint;

/*
 *  A hemlock player-doid
 */
public class Hemlock extends DroidHardware {
   /* Public constants */

   public static final String MONIKER_SUBTYPE = "Hemlock";

   /* Droid clock tick */

   // After the move is complete, check for maturation
   public void doClockTick(Engine engine) {
      // See if we became mature
      boolean wasMature = mature;

      // Maturity can change inside the parent tick, so it is sampled before.
      super.doClockTick(engine);

      // On any change of maturity this object leaves its owner's store. An owner without a store
      // is left alone.
      if(wasMature != mature && owner != null) {
	 // Resolve the dude's store
	 StoreAbility ability = (StoreAbility)
	    owner.resolveAbility(StoreAbility.MONIKER);
	 if(ability == null) {
	    return;
	 }

	 // Try to remove me
	 ability.removeStorage(this);
      }
   }

   /* Constructors */

   public Hemlock(String name, String player, MapPoint startPoint,
		  double speed, int assemblies, int heapSize,
		  int worldViewSize, int storageLimit, long thrustLimit) {
      super(Hemlock.MONIKER_SUBTYPE, name, player, startPoint, speed,
	    assemblies, heapSize, worldViewSize, storageLimit, thrustLimit);
   }
}
