/*
 * Runs a worker droid's endless loop. Each pass senses nearby units, reads radio messages, may
 * replicate or repair, then moves one hop toward its current target. Shared static state holds the
 * home point learned by radio, the current target, a queue of next stops, a list of sighted places
 * waiting to be reported, and a cache of places already reached or abandoned, which keeps them
 * from being queued again. Sighting ore or an InductionEngine leads to a pickup or to queuing, and
 * sighting a Hemlock flushes the pending places to it by radio. Targets come from the stop queue
 * first, then home, then a random nearby point.
 */
package team00;

import colony.common.DroidHandle;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.common.PlayerConstants;

import java.util.Random;
import java.util.Vector;

public class DefaultDroid extends Default {

    private static final boolean DEBUG = false;
    private static final int MAX_NUMBER_OF_TIMES_TO_REPLICATE = 2;
    private static final double MIN_DAMAGE_PERCENT = .2;
    private static final double NOT_MOVED_TOLERANCE = 0.2;
    private static final int MAX_DISTANCE_FOR_RANDOM_WALKING = 500;
    /**
     * These are separate from Default's fields of the same names; main sets them before the
     * constructor passes them to super.
     */
    private static DroidHandle handle;
    private static Moniker myMoniker;
    private static int myRange;
    private static int myMaxStorage;
    private static int myMaxHP;
    private static int numberOfTimesReplicated;
    private static AdvancedMapPoint homeLocation;
    private static AdvancedMapPoint targetLocation;
    private static Vector nextStopLocations;
    private static Vector interestingLocations;
    private static Vector cacheOfLocations;
    private static boolean randomlyWalking;
    private static Random random;

    /**
     * Resets all static state, then builds the droid, whose constructor never returns. Any
     * exception reboots the droid into this same program, which starts again here.
     */
    public static void main(DroidHandle h) {
        handle = h;
        myMoniker = handle.getMoniker();
        numberOfTimesReplicated = 0;
        homeLocation = null;
        targetLocation = null;
        nextStopLocations = new Vector();
        interestingLocations = new Vector();
        cacheOfLocations = new Vector();
        randomlyWalking = false;
        random = new Random(System.currentTimeMillis());
        try {
            DefaultDroid defaultDroid = new DefaultDroid();
        } catch (Exception e) {
            handle.useAbility(PlayerConstants.REBOOT, null, "DefaultDroid");
        }
    }

    public DefaultDroid() {
        super(handle, myMoniker);
        // Subtype limits are read once, after super has stored the handle and moniker they depend
        // on.
        myRange = getRange();
        myMaxStorage = getMaxStorage();
        myMaxHP = getMaxHP();
        MapPoint myLocation;
        Moniker sensed;
        MapPoint sensedLoc;
        while (true) {
            Object[] sensor = handle.useAbility(PlayerConstants.SENSOR, null, null);
            for (int i = 0; i < sensor.length; i++) {
                sensed = (Moniker) sensor[i];
                sensedLoc = (MapPoint) getSingleValueAbility(PlayerConstants.GET_POSITION, sensed, null);
                if (sensedLoc != null) {
                    if (!isEnemy(sensed)) {
                        reportDebug("See an ally", DEBUG);
                        // Asks for a home on every ally sighting until a home message arrives.
                        if (homeLocation == null) {
                            reportDebug("Asking for a home location", DEBUG);
                            Message toSend = new Message(Message.I_NEED_A_HOME, null);
                            handle.useAbility(PlayerConstants.RADIO_TRANSMIT, null, toSend.toString());
                        }
                        if (isType(sensed, "Hemlock")) {
                            reportDebug("See a hemlock", DEBUG);
                            // Drains the whole pending list into radio messages, so a place is not
                            // sent again unless it is sighted again.
                            while (!interestingLocations.isEmpty()) {
                                reportDebug("Sending an interesting location", DEBUG);
                                AdvancedMapPoint toSend = (AdvancedMapPoint) interestingLocations.remove(0);
                                Message toTell = new Message(Message.A_MAP_POINT, toSend);
                                handle.useAbility(PlayerConstants.RADIO_TRANSMIT, null, toTell.toString());
                            }
                        }
                    }
                    if (isEnemy(sensed)) {
                        reportDebug("See an enemy", DEBUG);
                        myLocation = getMyLocation();
                        if (canAttack(sensed)) {
                            // Attacks only within myRange. Otherwise chases targets that carry an
                            // InductionEngine or cannot hit back, saving the current target, unless
                            // none or a chase point, at the front of the stop queue to resume later.
                            if (sensedLoc.equals(myLocation, myRange)) {
                                reportDebug("Attacking the enemy", DEBUG);
                                handle.useAbility(PlayerConstants.ATTACK, sensed, null);
                            } else if (cargoContains(sensed, "InductionEngine") || shouldPursue(sensed)) {
                                if (targetLocation != null && !targetLocation.getType().equals(AdvancedMapPoint.ENEMY_SUBTYPE)) {
                                    nextStopLocations.add(0, targetLocation);
                                }
                                targetLocation = new AdvancedMapPoint(sensedLoc, AdvancedMapPoint.ENEMY_SUBTYPE);
                            }
                        }
                    }
                    if (isType(sensed, "InductionEngine")) {
                        reportDebug("I see an artifact", DEBUG);
                        // An engine within 1 unit of home counts as already delivered and is
                        // ignored.
                        if (homeLocation == null || !sensedLoc.equals(homeLocation.getMapPoint(), 1)) {
                            // Only subtypes with storage of 50 or more fetch engines. Cargo is
                            // dropped first, and the target switches to home only once the pickup
                            // is confirmed.
                            if (!myCargoContains("InductionEngine") && myMaxStorage >= 50) {
                                reportDebug("Going to get the artifact", DEBUG);
                                dumpCargo();
                                goAndGet(sensed);
                                if (myCargoContains("InductionEngine")) {
                                    reportDebug("I got the artifact", DEBUG);
                                    targetLocation = homeLocation;
                                }
                            } else {
                                addToInterestingLocations(new AdvancedMapPoint(sensedLoc, "InductionEngine"));
                            }
                        }
                    }
                    if (isType(sensed, "Ore")) {
                        reportDebug("I see some ore", DEBUG);
                        // The droid's own ore amount is compared with its storage size; ore is
                        // collected while below that size and while no engine is carried.
                        int amountOfOre = ((Integer) getSingleValueAbility(PlayerConstants.GET_ORE_AMOUNT, myMoniker, null)).intValue();
                        if (!myCargoContains("InductionEngine") && amountOfOre < myMaxStorage) {
                            reportDebug("Going to get the ore", DEBUG);
                            goAndGet(sensed);
                        } else {
                            addToInterestingLocations(new AdvancedMapPoint(sensedLoc, "Ore"));
                        }
                    }
                }
            }
            Object[] receiver = handle.useAbility(PlayerConstants.RADIO_RECEIVE, null, null);
            for (int i = 0; i < receiver.length; i++) {
                Message message = new Message((String) receiver[i]);
                if (message.equals(Message.A_MAP_POINT)) {
                    AdvancedMapPoint amp = message.getAMapPoint();
                    if (amp.getType().equals(AdvancedMapPoint.HOME_LOCATION_SUBTYPE)) {
                        reportDebug("Got a home location Message", DEBUG);
                        homeLocation = amp;
                        if (myCargoContains("InductionEngine")) {
                            targetLocation = homeLocation;
                        }
                    } else {
                        // Points other than home go to the stop queue. A random walk is dropped so
                        // that the next pass picks up the queued stop.
                        addToNextStopLocations(amp);
                        if (randomlyWalking) {
                            targetLocation = null;
                        }
                    }
                } else if (message.equals(Message.I_NEED_A_HOME)) {
                    reportDebug("Got a I need a home message", DEBUG);
                    if (homeLocation != null) {
                        reportDebug("Sent a home message", DEBUG);
                        Message toSend = new Message(Message.A_MAP_POINT, homeLocation);
                        handle.useAbility(PlayerConstants.RADIO_TRANSMIT, null, toSend.toString());
                    }
                }
            }
            // Replicates at most MAX_NUMBER_OF_TIMES_TO_REPLICATE times, each time when ore on
            // hand reaches max hit points, for example 40 for a Beetle.
            if (numberOfTimesReplicated < MAX_NUMBER_OF_TIMES_TO_REPLICATE
                    && ((Integer) getSingleValueAbility(PlayerConstants.GET_ORE_AMOUNT, myMoniker, null)).intValue() >= myMaxHP) {
                reportDebug("Replicating", DEBUG);
                handle.useAbility(PlayerConstants.REPLICATE, null, null);
                numberOfTimesReplicated++;
            }
            // Repairs when hit points fall below 20 percent of the maximum, for example under 8 of
            // a Beetle's 40, and some ore is held.
            if (((Integer) getSingleValueAbility(PlayerConstants.GET_HIT_POINTS, myMoniker, null)).intValue() < MIN_DAMAGE_PERCENT * myMaxHP
                    && ((Integer) getSingleValueAbility(PlayerConstants.GET_ORE_AMOUNT, myMoniker, null)).intValue() > 0) {                
                    handle.useAbility(PlayerConstants.REPAIR, null, null);                
            }
            if (targetLocation == null) {
                // Clearing the flag here means only a target from getRandomLocation marks the
                // droid as walking randomly.
                randomlyWalking = false;
                if (!nextStopLocations.isEmpty()) {
                    targetLocation = (AdvancedMapPoint) nextStopLocations.remove(0);
                } else if (!interestingLocations.isEmpty()) {
                    // Pending sightings send the droid home. If no home is known, the target stays
                    // null and selection runs again on the next pass.
                    targetLocation = homeLocation;
                } else {
                    targetLocation = getRandomLocation();
                }
            } else {
                myLocation = getMyLocation();
                MapPoint nowAt = travelFromTowards(myLocation, targetLocation.getMapPoint());
                // On arrival the target is cached so it is not queued again, and a carried
                // InductionEngine is dropped if this is home.
                if (nowAt.equals(targetLocation.getMapPoint(), 0.51)) {
                    // Add target location to cache.
                    cacheOfLocations.addElement(targetLocation);
                    targetLocation = null;
                    if (homeLocation != null && homeLocation.equals(nowAt) && myCargoContains("InductionEngine")) {
                        dumpCargo();
                    }
                } else if (nowAt.equals(myLocation, NOT_MOVED_TOLERANCE)) {
                    cacheOfLocations.addElement(targetLocation);
                    targetLocation = null;
                }
            }
        }
    }

    /**
     * Skips points within 0.51 of a cached one, whatever their subtype. Engines go to the front
     * and everything else to the back.
     */
    public void addToInterestingLocations(AdvancedMapPoint interestingLocation) {
        if (!(cacheOfLocations.contains(interestingLocation))) {
            reportDebug("Adding AMP to Interesting Locations " + interestingLocation.getMapPoint().toString(), DEBUG);
            if (interestingLocation.getType().equals("InductionEngine")) {
                interestingLocations.add(0, interestingLocation);
            } else {
                interestingLocations.addElement(interestingLocation);
            }
        }
    }

    /**
     * Same cache and ordering rules as the interesting list, applied to the queue the main loop
     * takes stops from.
     */
    public void addToNextStopLocations(AdvancedMapPoint point) {
        if (!(cacheOfLocations.contains(point))) {
            reportDebug("Adding AMP to Next Stop Locations " + point.getMapPoint().toString(), DEBUG);
            if (point.getType().equals("InductionEngine")) {
                nextStopLocations.add(0, point);
            } else {
                nextStopLocations.addElement(point);
            }
        }
    }

    /**
     * Each coordinate is the current one minus 250 plus a value in 0..499, then clamped to the map
     * bounds. From x 100 that gives -150..349, clamped to 0..349. Setting randomlyWalking lets a
     * received map point replace this target.
     */
    public AdvancedMapPoint getRandomLocation() {
        randomlyWalking = true;
        MapPoint maxBounds = handle.getMapBounds();
        MapPoint locationToReturn;
        MapPoint myLocation = getMyLocation();
        double x = myLocation.x - (MAX_DISTANCE_FOR_RANDOM_WALKING / 2) + random.nextInt(MAX_DISTANCE_FOR_RANDOM_WALKING);
        double y = myLocation.y - (MAX_DISTANCE_FOR_RANDOM_WALKING / 2) + random.nextInt(MAX_DISTANCE_FOR_RANDOM_WALKING);
        if (x < 0) {
            x = 0;
        }
        if (x > maxBounds.x) {
            x = maxBounds.x;
        }
        if (y < 0) {
            y = 0;
        }
        if (y > maxBounds.y) {
            y = maxBounds.y;
        }
        locationToReturn = new MapPoint(x, y);
        return new AdvancedMapPoint(locationToReturn, AdvancedMapPoint.RANDOM_SUBTYPE);
    }
}
