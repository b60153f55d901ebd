/*
 * Builds a StandardMap from the supplied map data. If the constructor throws, the factory prints
 * the error and terminates the process with status 1.
 */
package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;

import java.util.HashMap;
import java.util.List;

public class StandardMapFactory extends MapFactory {
    public Map createMapSubclass(String mapName, HashMap properties,
                                 long maxTime,
                                 Goal goal, List sideNames,
                                 List monikers, List positions, List hitPoints,
                                 MapPoint mapBounds) {
        try {
            return new StandardMap(mapName, properties, maxTime,
                                  goal, sideNames,
                                  monikers, positions, hitPoints,
                                  mapBounds
                                 );
        }
        catch (Exception se) {
            System.err.println("StandardMapFactory.createMap: " + se.toString());
            // System.exit does not return; the return exists only for the compiler.
            System.exit(1);
            return null;
        }
    }
    public StandardMapFactory() {
        super("Standard Map Factory");
    }
}
