package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * Where a sensed object (or the droid itself) is
 */
public class GetPositionAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "GetPosition";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   private SensorAbility sna;

   /**
    * Empty when the target is not a PhysicalObject or is out of sensor range.
    */
   public Object [] useAbility(GameObject target, Object payload,
			       Engine engine) {
      if(!(target instanceof PhysicalObject) || !sna.inRange((PhysicalObject) target))
	 return new Object [0];

      return new Object [] { new MapPoint(((PhysicalObject) target).getPosition()) };
   }

   public GetPositionAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
   }
}
