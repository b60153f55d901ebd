/*
 * Names the Beetle droid subtype. The constructor passes MONIKER_SUBTYPE to DroidHardware, which
 * uses it to look up hit points and home terrain in its type table.
 */
package colony.engine;

import colony.common.MapPoint;

/*
 *  A Beetle droid
 */
public class Beetle extends DroidHardware {
   public static final String MONIKER_SUBTYPE = "Beetle";

   public Beetle(String name, String player, MapPoint startPoint,
		  double speed, int assemblies, int heapSize,
		  int worldViewSize, int storageLimit, long thrustLimit) {
      super(Beetle.MONIKER_SUBTYPE, name, player, startPoint, speed,
	    assemblies, heapSize, worldViewSize, storageLimit, thrustLimit);
   }
}
