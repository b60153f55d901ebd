package colony.engine;

import colony.common.Moniker;

/*
 * A DroidHardware passive ability
 */
public class GetAssemblyAbility extends PassiveAbility {
   // A short name for this resource
   public static final String MONIKER_NAME = "GetAssembly";
   // Global reference for this ability
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   /* Fields */
   private SensorAbility sna;

   /**
    * Returns one element, the target's assembly count. The result is empty when the target is
    * null, is not a droid, or is at or beyond sensor range.
    */
   public Object [] useAbility(GameObject target, Object payload,
			       Engine engine) {
      try {
	 DroidHardware droid = (DroidHardware) target;

	 // Only report on droids within sensor range
	 if(droid != null &&
	    owner.getDistanceToObject(droid) < sna.getRange()) {
	    return new Object [] { new Integer(droid.getAssembly()) };
	 }
      } catch (ClassCastException cce) {
	 engine.error(new StringBuffer("GetAssemblyAbility.dispatch: ").append(owner.toString()).toString());
      }

      return new Object [0];
   }

   /**
    * Fails unless the owner already has a sensor ability, so the sensor must be installed first.
    */
   public GetAssemblyAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);

      // We must have a sensor
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
      if(sna == null)
	 throw new RuntimeException(new StringBuffer("GetAssembly without sensor: ").append(owner).toString());
   }
}
