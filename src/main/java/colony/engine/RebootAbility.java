package colony.engine;

import colony.common.Moniker;

/*
 * Restarts the droid's program with the class the argument names, from its side's package
 */
public class RebootAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "Reboot";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   public void dispatch(GameObject null1, Object filename, Engine engine) {
      if(filename instanceof String)
	 engine.rebootDroidVirtualMachine(owner.getMoniker(), (String) filename,
					  owner.getHeapSize());
   }

   public RebootAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
