/*
 * Runs a match that ends when only one side remains after a droid is destroyed. That side's counts
 * are added to its team, and the team is signalled as winner. No objects are tracked as goals, and
 * the goal status is always 0.
 */
package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class StandardMap extends Map {

    /**
     * Receives (droid, destroyer), in the order super takes them.
     */
    public void destroyDroid(Moniker droidMoniker, Moniker destroyerMoniker, Engine engine) {
        super.destroyDroid(droidMoniker, destroyerMoniker, engine);
        // Checked after the base class has handled the destruction, so the sides map already
        // reflects its effects.
        if (sides.size() == 1) {
            Side side = (Side) sides.values().iterator().next();
            side.resolveTeamStats();
            engine.signalResult(side.getTeam());
        }
    }

    public void installMap(Engine engine, Vector teams) {
        super.installMap(engine, teams);
    }

    /**
     * This map tracks no created objects.
     */
    public void handleCreatedObject(PhysicalObject object) {
    }

    public int getGoalStatus() {
        return 0;
    }

    public StandardMap(String mapName, HashMap properties, long maxTime,
                       Goal goal, List sideNames,
                       List monikers, List positions, List hitPoints,
                       MapPoint mapBounds) throws Exception {
        super(mapName, properties, maxTime, goal, sideNames,
              monikers, positions, hitPoints, mapBounds);
    }

}
