/*
 * Builds a PaleRiverMap from the supplied map data. If the constructor throws, the factory prints
 * the error and terminates the process with status 1 instead of returning a map.
 */
package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;

import java.util.HashMap;
import java.util.List;

public class PaleRiverMapFactory extends MapFactory {
    public Map createMapSubclass(String mapName, HashMap properties, long maxTime,
                                   Goal goal, List sideNames,
                                   List monikers, List positions, List hitPoints,
                                   MapPoint mapBounds) {
        try {
            return new PaleRiverMap(mapName, properties, maxTime,
                                   goal, sideNames,
                                   monikers, positions, hitPoints,
                                   mapBounds
                                  );
        }
        catch (Exception se) {
            System.err.println("PaleRiverMapFactory.createMap: " + se.toString());
            // System.exit does not return, so the following return only satisfies the compiler.
            System.exit(1);
            return null;
        }
    }
    public PaleRiverMapFactory() {
        super("Pale River Map Factory");
    }
}
