package colony.engine;

import colony.common.Moniker;

import java.util.Vector;

/*
 * Sends a message (the argument) to every other droid of the droid's side within
 * DroidHardware.RADIO_RANGE; they read it with RadioReceive from the next tick on
 */
public class RadioTransmitAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "RadioTransmit";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   public void dispatch(GameObject null1, Object message, Engine engine) {
      Vector nearby = engine.getNearbyObjects(owner, DroidHardware.RADIO_RANGE);
      String side = owner.getMoniker().getSide();

      for(int i = 0; i < nearby.size(); i++) {
	 Object object = nearby.elementAt(i);
	 if(object instanceof DroidHardware &&
	    ((DroidHardware) object).getMoniker().getSide().equals(side))
	    ((RadioReceiveAbility) ((DroidHardware) object)
	     .resolveAbility(RadioReceiveAbility.MONIKER)).deliver(message);
      }
   }

   public RadioTransmitAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
