/*
 * Runs a stationary base droid that records its starting position as home and broadcasts it at
 * start and whenever a worker asks. Each pass it attacks enemies within 10 units of that position,
 * stores InductionEngines within 1 unit, broadcasts other sighted engines and ore, and
 * rebroadcasts received map points that are not homes. Repeat sightings of a place are throttled
 * through a per-place counter.
 */
package team00;

import colony.common.DroidHandle;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.common.PlayerConstants;

import java.util.Vector;

public class Hemlock extends Default {

    private static final boolean DEBUG = false;
    private static final int FLOW_OVER_VALUE = 100;
    private static DroidHandle handle;
    private static Moniker myMoniker;
    /**
     * Read once in the constructor; range checks and home messages use this fixed point.
     */
    private static MapPoint myLocation;
    /**
     * Places already broadcast, each carrying its sighting counter in the count field.
     */
    private static Vector possibleGoToLocationsISee;

    public static void main(DroidHandle h) {
        handle = h;
        myMoniker = handle.getMoniker();
        possibleGoToLocationsISee = new Vector();
        try {
            Hemlock hemlock = new Hemlock();
        } catch (Exception e) {
            // Reboots into this same program on any exception.
            handle.useAbility(PlayerConstants.REBOOT, null, "Hemlock");
        }
    }

    public Hemlock() {
        super(handle, myMoniker);
        myLocation = getMyLocation();
        sendHomeLocationMessage();
        MapPoint objectLocation;
        while (true) {
            Object[] sensor = handle.useAbility(PlayerConstants.SENSOR, null, null);
            for (int i = 0; i < sensor.length; i++) {
                Moniker sensed = (Moniker) sensor[i];
                objectLocation = (MapPoint) getSingleValueAbility(PlayerConstants.GET_POSITION, sensed, null);
                if (objectLocation != null) {
                    if (isEnemy(sensed)) {
                        if (objectLocation.equals(myLocation, 10)) {
                            reportDebug("Attacking an enemy", DEBUG);
                            handle.useAbility(PlayerConstants.ATTACK, sensed, null);
                        }
                    }
                    if (isType(sensed, "InductionEngine")) {
                        if (objectLocation.equals(myLocation, 1)) {
                            reportDebug("Picking up an Artifact", DEBUG);
                            handle.useAbility(PlayerConstants.STORE, sensed, null);
                        } else {
                            possiblySendLocation(new AdvancedMapPoint(objectLocation, "InductionEngine"));
                        }
                    }
                    if (isType(sensed, "Ore")) {
                        possiblySendLocation(new AdvancedMapPoint(objectLocation, "Ore"));
                    }
                }
            }
            Object[] receiver = handle.useAbility(PlayerConstants.RADIO_RECEIVE, null, null);
            for (int i = 0; i < receiver.length; i++) {
                Message message = new Message((String) receiver[i]);
                if (message.equals(Message.A_MAP_POINT)) {
                    AdvancedMapPoint amp = message.getAMapPoint();
                    // Home points are not relayed, so this droid never repeats another droid's
                    // home.
                    if (!amp.getType().equals(AdvancedMapPoint.HOME_LOCATION_SUBTYPE)) {
                        sendAdvancedMapPoint(amp);
                    }
                } else if (message.equals(Message.I_NEED_A_HOME)) {
                    sendHomeLocationMessage();
                }
            }
        }
    }

    public void sendAdvancedMapPoint(AdvancedMapPoint point) {
        Message message = new Message(Message.A_MAP_POINT, point);
        handle.useAbility(PlayerConstants.RADIO_TRANSMIT, null, message.toString());
    }

    public void sendHomeLocationMessage() {
        sendAdvancedMapPoint(new AdvancedMapPoint(myLocation, AdvancedMapPoint.HOME_LOCATION_SUBTYPE));
    }

    /**
     * The first sighting broadcasts the point and stores it with count 1, and later sightings
     * raise the count. The sighting that finds the count at FLOW_OVER_VALUE broadcasts again and
     * restarts the count at 1, so a place seen continually is resent every 100 sightings.
     */
    public void possiblySendLocation(AdvancedMapPoint point) {
        reportDebug("Might send out " + point.getMapPoint().toString(), DEBUG);
        AdvancedMapPoint pointI;
        pointI = getValueFromPossibleGoToLocations(point);
        if (pointI == null || pointI.count == FLOW_OVER_VALUE) {
            reportDebug(" sending it out", DEBUG);
            sendAdvancedMapPoint(point);
            if (pointI == null) {
                point.count = 1;
                possibleGoToLocationsISee.addElement(point);
                return;
            }
            pointI.count = 0;
        }
        pointI.count++;
    }

    /**
     * Matches by position within 0.51 and ignores subtype, so ore and an engine at the same spot
     * share one entry.
     */
    public AdvancedMapPoint getValueFromPossibleGoToLocations(AdvancedMapPoint point) {
        for (int i = 0; i < possibleGoToLocationsISee.size(); i++) {
            AdvancedMapPoint tempMapPoint = (AdvancedMapPoint) possibleGoToLocationsISee.elementAt(i);
            if (tempMapPoint.equals(point)) {
                return tempMapPoint;
            }
        }
        return null;
    }
}
