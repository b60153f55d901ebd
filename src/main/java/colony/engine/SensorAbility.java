package colony.engine;

import colony.common.Moniker;

import java.util.Vector;

/*
 * The droid's sensor: the monikers of the objects within its range that lie in the open (not in
 * anyone's store). Its range also bounds what the other passive abilities report on.
 */
public class SensorAbility extends PassiveAbility {
   public static final String MONIKER_NAME = "Sensor";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Passive", MONIKER_NAME);

   private int range;

   public int getRange() { return range; }

   // Whether object is owner itself or within sensor range
   public boolean inRange(PhysicalObject object) {
      return object == owner || owner.getDistanceToObject(object) < range;
   }

   public Object [] useAbility(GameObject null1, Object null2, Engine engine) {
      Vector seen = new Vector();
      Vector nearby = engine.getNearbyObjects(owner, range);

      for(int i = 0; i < nearby.size(); i++) {
	 PhysicalObject object = (PhysicalObject) nearby.elementAt(i);
	 if(object.getOwner() == null)
	    seen.add(object.getMoniker());
      }
      return seen.toArray();
   }

   public SensorAbility(DroidHardware owner, int range) {
      super(MONIKER_NAME, owner);
      this.range = range;
   }
}
