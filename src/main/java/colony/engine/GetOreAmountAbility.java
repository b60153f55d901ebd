package colony.engine;

import colony.common.Moniker;

/*
 * How much ore a sensed droid (or the droid itself) holds
 */
public class GetOreAmountAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "GetOreAmount";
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

      StoreAbility store = (StoreAbility)
	 ((DroidHardware) target).resolveAbility(StoreAbility.MONIKER);
      return new Object [] { new Integer(store.getOreAmount()) };
   }

   public GetOreAmountAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
      sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);
   }
}
