/*
 * Defines the SeaDragon droid type, a DroidHardware whose constructor passes every argument on
 * unchanged and adds only its own subtype name.
 */
package colony.engine;

import colony.common.MapPoint;

/*
 *  A SeaDragon droid
 */
public class SeaDragon extends DroidHardware {
   /**
    * The subtype that SeaDragonFactory passes to DroidHardware.build.
    */
   public static final String MONIKER_SUBTYPE = "SeaDragon";

   public SeaDragon(String name, String player, MapPoint startPoint,
		  double speed, int assemblies, int heapSize,
		  int worldViewSize, int storageLimit, long thrustLimit) {
      super(SeaDragon.MONIKER_SUBTYPE, name, player, startPoint, speed,
	    assemblies, heapSize, worldViewSize, storageLimit, thrustLimit);
   }
}
