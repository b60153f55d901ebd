package colony.engine;

import colony.common.Moniker;

import java.util.Vector;

/*
 * The droid's radio receiver: hands over, and forgets, the messages that arrived since the last
 * call, oldest first
 */
public class RadioReceiveAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "RadioReceive";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   private Vector messages = new Vector();

   public void deliver(Object message) {
      messages.add(message);
   }

   public Object [] useAbility(GameObject null1, Object null2, Engine engine) {
      Object [] received = messages.toArray();
      messages.clear();
      return received;
   }

   public RadioReceiveAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
