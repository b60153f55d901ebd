package colony.engine;

import colony.common.MapPoint;

/*
 * Makes SeaDragons, named by the generator when the map names none
 */
public class SeaDragonFactory extends PhysicalObjectFactory {
   private GreekAlphabetNameGenerator names;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return DroidHardware.build(SeaDragon.MONIKER_SUBTYPE, names.getName(name), side,
				 position, limit);
   }

   public SeaDragonFactory(GreekAlphabetNameGenerator names) {
      this.names = names;
   }
}
