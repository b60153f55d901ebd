package colony.engine;

import colony.common.Moniker;

/*
 * A DroidHardware passive ability
 */
public class GetGoalStatusAbility extends PassiveAbility {
   // A short name for this resource
   public static final String MONIKER_NAME = "GetGoalStatus";
   // Global reference for this ability
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   /* Fields */
   private SensorAbility sna;

   /**
    * Both arguments are ignored, and the goal status is returned with no range check.
    */
   public Object [] useAbility(GameObject null1, Object null2,
			       Engine engine) {
      return new Object [] { new Integer(engine.getGoalStatus()) };
   }

   /**
    * The owner must already have a sensor, though the status query never uses it.
    */
   public GetGoalStatusAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);

      // We must have a sensor
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
      if(sna == null)
	 throw new RuntimeException(new StringBuffer("GetGoalStatus without sensor: ").append(owner).toString());
   }
}
