/*
 * Runs a match in which sides compete to hold InductionEngine artifacts. installMap gives each
 * team a randomly drawn side name, creates the listed units for assigned or Neutral sides, and
 * then registers the map for clock ticks. Each InductionEngine passed to handleCreatedObject is
 * counted and given this map. artifactGainOwner and artifactLoseOwner keep the unclaimed count,
 * the leading side and the shared tie count up to date. On each tick the match ends once time runs
 * out or one side holds more than half of all artifacts, with the leader reported as winner or
 * null for a tie.
 */
package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.tourn.Team;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PaleRiverMap extends Map implements ClockedObject {

    /**
     * The side with the strictly highest recovered count, or null when sides are tied or none has
     * recovered anything.
     */
    private Side winningSide = null;
    // The count the tied sides share while winningSide is null
    private int tiedArtifacts = 0;
    /**
     * Every InductionEngine handed to handleCreatedObject, in creation order.
     */
    private Vector artifacts = new Vector();
    private int unclaimedArtifacts = 0;
    /**
     * Total artifacts on the map; a side needs more than half of it to end the match early.
     */
    private int maxArtifacts = 0;
    private HashMap score;
    /**
     * Set by artifactGainOwner once a side passes half of maxArtifacts; nothing in this class
     * clears it again.
     */
    private boolean majority = false;

    public void doClockTick(Engine engine) {
        // Both conditions are checked on every tick, so a result is signalled on each tick for as
        // long as either holds.
        if (engine.getTime() >= maxTime || majority) {
            if (winningSide == null) {
                // A null result means either a tie at the top or that no side holds any artifact.
                engine.signalResult(null);
            }
            else {
                engine.signalResult(winningSide.getTeam());
            }
        }
    }

    public void installMap(Engine engine, List teams) {
        Moniker moniker;
        MapPoint position;
        Integer hitPoints;
        Side side;
        String sideName;
        String monikerSide;
        Iterator monikerIterator;
        Iterator positionIterator;
        Iterator hitPointIterator;
        Iterator iterator = teams.iterator();

        try {
            while (iterator.hasNext()) {
                Team team = (Team) iterator.next();
                // Draws a name at random and removes it from the pool, so no two teams share a
                // side. If teams outnumber names, get on the empty list throws, and the catch
                // below ends the loop with the remaining teams left without a side.
                int index = (int) (Math.random() * sideNames.size());
                sideName = (String) sideNames.get(index);
                sideNames.remove(sideName);
                side = new Side(sideName, team);
                sides.put(sideName, side);
            }
        }
        catch (Exception se) {
            System.err.println("PaleRiverMap.installMap: " + se.toString());
            se.printStackTrace();
        }

        // The three lists are walked in step, so the nth moniker takes the nth position and hit
        // point value. The positions and hit point lists must be at least as long as the moniker
        // list, or next() throws.
        monikerIterator = monikers.iterator();
        positionIterator = positions.iterator();
        hitPointIterator = this.hitPoints.iterator();
        while (monikerIterator.hasNext()) {
            moniker = (Moniker) monikerIterator.next();
            monikerSide = moniker.getSide();
            position = (MapPoint) positionIterator.next();
            hitPoints = (Integer) hitPointIterator.next();
            // Monikers for sides that no team was given are skipped. Their position and hit point
            // entries are still consumed, which keeps the three lists aligned.
            if ((sides.get(monikerSide)) != null || monikerSide.equals("Neutral")) {
                if (moniker.getType().equals("Droid")) {
                    handleCreatedObject(engine.createDroid(moniker.getSubtype(),
                                                           moniker.getName(),
                                                           moniker.getSide(),
                                                           position,
                                                           hitPoints.intValue()
                                                          ));
                }
                else {
                    handleCreatedObject(engine.createPhysicalObject(moniker.getSubtype(),
                                        moniker.getName(),
                                        moniker.getSide(),
                                        position,
                                        hitPoints.intValue()
                                                                    )
                                       );
                }
            }
        }
        // Registration happens after every unit is created, so artifact totals are complete before
        // the first tick.
        engine.addClockedObject(this);
    }

    /**
     * Each InductionEngine counts as one artifact, both in the total that sets the majority
     * threshold and in the unclaimed count. A unit that was not made (null) counts for nothing.
     */
    public void handleCreatedObject(PhysicalObject object) {
        if (object != null && object.getMoniker().getSubtype().equals("InductionEngine")) {
            artifacts.add(object);
            maxArtifacts++;
            unclaimedArtifacts++;
            ((InductionEngine) object).setMap(this);
        }
    }

    /**
     * The goal status is the number of artifacts held by no side.
     */
    public int getGoalStatus() {
        return unclaimedArtifacts;
    }

    /**
     * Side names with no registered Side are ignored, so the counters stay unchanged.
     */
    public void artifactGainOwner(String sideName, Engine engine) {
        Side side = (Side) sides.get(sideName);
        if (side != null) {
            unclaimedArtifacts--;
            side.incrementArtifactsRecovered(engine.getTime());
            // A strictly higher count takes the lead: higher than the leader's, or than the count
            // the tied sides share. Matching the leader's count with a different side clears the
            // leader to null, which is a tie.
            if (winningSide == null ? side.getArtifactsRecovered() > tiedArtifacts :
                    side.getArtifactsRecovered() > winningSide.getArtifactsRecovered()) {
                winningSide = side;
            }
            else if (winningSide == null || winningSide == side ||
                       side.getArtifactsRecovered() < winningSide.getArtifactsRecovered()) {
            }
            else { // side.getArtifactsRecovered() == winningSide.getArtifactsRecovered()
                winningSide = null;
                tiedArtifacts = side.getArtifactsRecovered();
            }
            // The threshold uses integer division: with 5 artifacts, 5 / 2 = 2, so a side needs 3.
            if (side.getArtifactsRecovered() > maxArtifacts / 2) {
                majority = true;
            }
            String winningName = "null";
            if (winningSide != null) {
                winningName = winningSide.getSideName();
            }
            System.out.println("Gained by " + sideName +
                               " unclaimed: " + unclaimedArtifacts +
                               " winning: " + winningName +
                               " at time " + engine.getTime());
        }
    }

    /**
     * Undoes one gain by the named side; unknown side names are ignored.
     */
    public void artifactLoseOwner(String sideName) {
        Side side = (Side) sides.get(sideName);
        int maxRecovered;
        if (side != null) {
            unclaimedArtifacts++;
            side.decrementArtifactsRecovered();
            // The leader is rebuilt from scratch: a side that only matches the highest count
            // makes a tie, and all-zero counts leave no leader.
            maxRecovered = 0;
            winningSide = null;
            // Example: counts A=2, B=2, C=1 leave the leader null with a shared count of 2, and
            // counts A=2, B=2, C=3 make C the leader. A later higher count replaces an earlier
            // tie, so visiting order does not change the result.
            for (Side each : (Collection<Side>) sides.values()) {
                if (each.getArtifactsRecovered() > maxRecovered) {
                    maxRecovered = each.getArtifactsRecovered();
                    winningSide = each;
                }
                else if (each.getArtifactsRecovered() == maxRecovered) {
                    winningSide = null;
                }
            }
            // Set even when a leader exists; artifactGainOwner reads it only while winningSide is
            // null.
            tiedArtifacts = maxRecovered;
            String winningName = "null";
            if (winningSide != null) {
                winningName = winningSide.getSideName();
            }
            System.out.println("Lost by " + sideName +
                               " unclaimed: " + unclaimedArtifacts +
                               " winning: " + winningName);
        }
    }

    /**
     * Only forwards to Map; any exception from the base constructor reaches the caller.
     */
    public PaleRiverMap(String mapName, HashMap properties, long maxTime,
                        Goal goal, List sideNames,
                        List monikers, List positions, List hitPoints,
                        MapPoint mapBounds) throws Exception {
        super(mapName, properties, maxTime, goal, sideNames,
              monikers, positions, hitPoints, mapBounds);
    }

}
