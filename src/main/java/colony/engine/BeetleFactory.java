package colony.engine;

import colony.common.MapPoint;

/*
 * Makes Beetles, named by the generator when the map names none
 */
public class BeetleFactory extends PhysicalObjectFactory {
   private GreekAlphabetNameGenerator names;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return DroidHardware.build(Beetle.MONIKER_SUBTYPE, names.getName(name), side,
				 position, limit);
   }

   public BeetleFactory(GreekAlphabetNameGenerator names) {
      this.names = names;
   }
}
