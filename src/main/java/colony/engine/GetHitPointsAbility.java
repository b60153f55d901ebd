package colony.engine;

import colony.common.Moniker;

/*
 * A DroidHardware passive ability
 */
public class GetHitPointsAbility extends PassiveAbility {
   // A short name for this resource
   public static final String MONIKER_NAME = "GetHitPoints";
   // Global reference for this ability
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   /* Fields */
   private SensorAbility sna;

   /**
    * Returns one element, the target's hit points. The result is empty when the target is null, is
    * not a physical object, or is at or beyond sensor range.
    */
   public Object [] useAbility(GameObject target, Object payload,
			       Engine engine) {
      try {
	 PhysicalObject object = (PhysicalObject) target;

	 // Only report on objects within sensor range
	 if(object != null &&
	    owner.getDistanceToObject(object) < sna.getRange()) {
	    return new Object [] { new Integer(object.getHitPoints()) };
	 }
      } catch (ClassCastException cce) {
	 engine.error(new StringBuffer("GetHitPointsAbility.dispatch: ").append(owner.toString()).toString());
      }

      return new Object [0];
   }

   /**
    * Fails unless the owner already has a sensor ability, so the sensor must be installed first.
    */
   public GetHitPointsAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);

      // We must have a sensor
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
      if(sna == null)
	 throw new RuntimeException(new StringBuffer("GetHitPoints without sensor: ").append(owner).toString());
   }
}
