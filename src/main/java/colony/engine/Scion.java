/*
 * Defines the Scion droid type, a DroidHardware whose constructor passes every argument on
 * unchanged and adds only its own subtype name.
 */
package colony.engine;

import colony.common.MapPoint;

/*
 *  A Scion droid
 */
public class Scion extends DroidHardware {
   /**
    * The subtype that ScionFactory passes to DroidHardware.build.
    */
   public static final String MONIKER_SUBTYPE = "Scion";

   public Scion(String name, String player, MapPoint startPoint,
		  double speed, int assemblies, int heapSize,
		  int worldViewSize, int storageLimit, long thrustLimit) {
      super(Scion.MONIKER_SUBTYPE, name, player, startPoint, speed,
	    assemblies, heapSize, worldViewSize, storageLimit, thrustLimit);
   }
}
