package colony.engine;

import colony.common.Moniker;

/*
 * The monikers of what a sensed droid (or the droid itself) holds in its store
 */
public class GetStorageAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "GetStorage";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   private SensorAbility sna;

   /**
    * Empty when the target is not a DroidHardware or is out of sensor range.
    */
   public Object [] useAbility(GameObject target, Object payload,
			       Engine engine) {
      if(!(target instanceof DroidHardware) || !sna.inRange((DroidHardware) target))
	 return new Object [0];

      return ((DroidHardware) target).getStorageMonikers();
   }

   public GetStorageAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
   }
}
