/*
 * Wraps a droid handle with helpers that query single values, judge which units are enemies and
 * which can hit which, travel in short hops while polling position, and pick up or discard cargo.
 * The constructor stores the handle and moniker in static fields, so every helper works on the
 * droid most recently constructed, and subclasses must call it before using any helper.
 * Per-subtype tables give range, storage and hit-point limits, with unlisted subtypes taking the
 * last branch.
 */
package team00;

import colony.common.DroidHandle;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.common.PlayerConstants;

public class Default {

    /**
     * Length of each travel hop in map units.
     */
    private static final double droidStep = 4;
    /**
     * Number of position polls allowed while waiting on movement.
     */
    private static final int maxTries = 120;
    private static DroidHandle handle;
    private static Moniker myMoniker;

    public Default(DroidHandle h, Moniker m) {
        handle = h;
        myMoniker = m;
    }

    /**
     * Rules: a SeaDragon attacker can hit anything but a Beetle, and a Hemlock can hit anything.
     * Any other attacker can hit a SeaDragon only when that target's position and terrain are both
     * known and the terrain is not water.
     */
    public boolean canAttack(Moniker attacker, Moniker target) {
        if (attacker.getSubtype().equals("SeaDragon")) {
            return !monikerIs(target, "Beetle", null);
        } else if (attacker.getSubtype().equals("Hemlock")) {
            return true;
        } else if (monikerIs(target, "SeaDragon", null)) {
            MapPoint mp = (MapPoint) getSingleValueAbility(PlayerConstants.GET_POSITION, target, null);
            if (mp == null) {
                return false;
            }
            Moniker terrain = (Moniker) getSingleValueAbility(PlayerConstants.GET_TERRAIN, null, mp);
            if (terrain == null) {
                return false;
            }
            return !(terrain.equals(PlayerConstants.WATER_TERRAIN));
        } else {
            return true;
        }
    }

    public boolean canAttack(Moniker target) {
        return canAttack(myMoniker, target);
    }

    /**
     * Pursue a target that cannot attack this droid back.
     */
    public boolean shouldPursue(Moniker target) {
        return !canAttack(target, myMoniker);
    }

    public MapPoint getMyLocation() {
        return (MapPoint) getSingleValueAbility(PlayerConstants.GET_POSITION, myMoniker, null);
    }

    /**
     * Returns the first element the ability yields, or null when it yields none.
     */
    public Object getSingleValueAbility(Moniker ability, Moniker monikerToUseOn, Object argument) {
        Object arrayToUse[] = handle.useAbility(ability, monikerToUseOn, argument);
        if (arrayToUse.length == 0) {
            return null;
        } else {
            return arrayToUse[0];
        }
    }

    /**
     * Does nothing if the target's position is unknown. Otherwise waits until this droid is within
     * 1 unit of that position, or has not moved for maxTries polls, before storing the target.
     */
    public void goAndGet(Moniker target) {
        MapPoint targetPosition = (MapPoint) getSingleValueAbility(PlayerConstants.GET_POSITION, target, null);
        if (targetPosition == null) {
            return;
        }
        handle.useAbility(PlayerConstants.TRAVEL, null, targetPosition);
        MapPoint lastAt = getMyLocation();
        int unmoved = 0;
        while (!(lastAt.equals(targetPosition, 1)) && unmoved < maxTries) {
            MapPoint nowAt = getMyLocation();
            // Counts consecutive polls with an identical position; any movement resets the streak
            // to zero.
            unmoved = nowAt.equals(lastAt, 0) ? unmoved + 1 : 0;
            lastAt = nowAt;
        }
        // Store runs even when the loop ended by stalling rather than by arriving.
        handle.useAbility(PlayerConstants.STORE, target, null);
    }

    public MapPoint travelFromTowards(MapPoint myLocation, MapPoint destination) {
        MapPoint targetLocation = destination;
        // Within one step the destination is used as is. Otherwise the hop is droidStep units
        // toward it: from (0,0) to (30,40), distance 50, x and y are -2.4 and -3.2, and
        // subtracting gives (2.4,3.2).
        if (!myLocation.equals(destination, droidStep)) {
            double x = (-1 * droidStep * (destination.x - myLocation.x)) / (myLocation.distanceTo(destination));
            double y = (-1 * droidStep * (destination.y - myLocation.y)) / (myLocation.distanceTo(destination));
            targetLocation = myLocation.subtract(new MapPoint(x, y));
        }
        handle.useAbility(PlayerConstants.TRAVEL, null, targetLocation);
        int counter = 0;
        MapPoint nowAt;
        // Polls until within 0.51 of the hop or until maxTries polls pass, so the returned
        // position can fall short of the hop.
        do {
            nowAt = getMyLocation();            
            counter++;
        } while (!nowAt.equals(targetLocation, 0.51) && counter < maxTries);
        return nowAt;
    }

    /**
     * Discards every stored item, whatever its subtype.
     */
    public void dumpCargo() {
        Object storage[] = handle.useAbility(PlayerConstants.GET_STORAGE, myMoniker, null);
        for (int i = 0; i < storage.length; i++) {
            handle.useAbility(PlayerConstants.DISCARD, (Moniker) storage[i], null);
        }
    }

    /**
     * A null subtype or side matches anything.
     */
    public boolean monikerIs(Moniker m, String subtype, String side) {
        if (subtype != null && !(m.getSubtype().equals(subtype))) {
            return false;
        } else if (side != null && !(m.getSide().equals(side))) {
            return false;
        }
        return true;
    }

    public boolean cargoContains(Moniker target, String subtype) {
        Object storage[] = handle.useAbility(PlayerConstants.GET_STORAGE, target, null);
        for (int i = 0; i < storage.length; i++) {
            if (subtype.equals(((Moniker) storage[i]).getSubtype())) {
                return true;
            }
        }
        return false;
    }

    public boolean myCargoContains(String subtype) {
        return cargoContains(myMoniker, subtype);
    }

    /**
     * Enemies are units of another side, except Ore and InductionEngine, which count as neutral.
     */
    public boolean isEnemy(Moniker sensed) {
        return !(monikerIs(sensed, null, myMoniker.getSide())
                || monikerIs(sensed, "Ore", null)
                || monikerIs(sensed, "InductionEngine", null));
    }
    public boolean isType(Moniker sensed, String subtype) {
        return monikerIs(sensed, subtype, null);
    }

    public int getRange() {
        if (myMoniker.getSubtype().equals("Beetle")) {
            return 5;
        } else if (myMoniker.getSubtype().equals("Hemlock")) {
            return 10;
        } else if (myMoniker.getSubtype().equals("Scion")) {
            return 5;
        } else {
            return 10;
        }
    }

    public int getMaxStorage() {
        if (myMoniker.getSubtype().equals("Beetle")) {
            return 40;
        } else if (myMoniker.getSubtype().equals("Hemlock")) {
            return 100;
        } else if (myMoniker.getSubtype().equals("Scion")) {
            return 50;
        } else {
            return 65;
        }
    }

    public int getMaxHP() {
        if (myMoniker.getSubtype().equals("Beetle")) {
            return 40;
        } else if (myMoniker.getSubtype().equals("Hemlock")) {
            return 100;
        } else if (myMoniker.getSubtype().equals("Scion")) {
            return 35;
        } else {
            return 65;
        }
    }

    /**
     * Prefixes the output with this droid's moniker.
     */
    public void reportDebug(String str, boolean debugMode) {
        if (debugMode) {
            System.out.println(new StringBuffer().append(myMoniker.toString()).append(" - ").append(str).toString());
        }
    }

}
