package colony.engine;

import colony.common.MapPoint;

/*
 * Makes Scions, named by the generator when the map names none
 */
public class ScionFactory extends PhysicalObjectFactory {
   private GreekAlphabetNameGenerator names;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return DroidHardware.build(Scion.MONIKER_SUBTYPE, names.getName(name), side,
				 position, limit);
   }

   public ScionFactory(GreekAlphabetNameGenerator names) {
      this.names = names;
   }
}
