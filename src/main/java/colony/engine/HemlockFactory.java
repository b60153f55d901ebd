package colony.engine;

import colony.common.MapPoint;

/*
 * Makes Hemlocks, named by the generator when the map names none
 */
public class HemlockFactory extends PhysicalObjectFactory {
   private GreekAlphabetNameGenerator names;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return DroidHardware.build(Hemlock.MONIKER_SUBTYPE, names.getName(name), side,
				 position, limit);
   }

   public HemlockFactory(GreekAlphabetNameGenerator names) {
      this.names = names;
   }
}
