/*
 * Moves its droid toward a chosen destination, one step per clock tick, at a speed set by the
 * terrain underfoot. useAbility validates the destination and sets a unit direction and the
 * terrain's speed limit. doClockTick advances by that speed and re-reads the limit when the
 * terrain changes. It stops the droid at the map edge, on terrain with no listed speed, or on
 * arrival within 0.51. Air units always count as being on air terrain. A droid carried by another
 * cannot start travelling.
 */
package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

import java.io.Serializable;
import java.util.HashMap;

public class TravelAbility extends ActiveAbility implements ClockedObject {

    // Data
    public static final String MONIKER_NAME = "Travel";

    public static final Moniker MONIKER =
            new Moniker("Ability",
                        "Active", MONIKER_NAME);

    /**
     * Lower corner of the map rectangle for isWithin checks, with mapBounds as the upper corner.
     */
    private static final MapPoint origin = new MapPoint(0.0, 0.0);

    /**
     * Terrain moniker to a Double maximum speed; a terrain with no entry cannot be entered.
     */
    private HashMap allowedTerrains;
    private MapPoint destination;
    /**
     * Unit direction toward the destination, reset to zero whenever movement stops.
     */
    private MapPoint velocityComponents;
    private Moniker currentTerrain;

    private double maxVelocity;
    private MapPoint mapBounds;
    private MapPoint ownerPosition;
    private MapPoint newPosition;

    /**
     * Fixed at construction from the starting terrain.
     */
    private boolean air;

    // Velocity broadcast: property, owner moniker, velocity
    private Serializable[] message;

    // Accessors
    public HashMap getAllowedTerrains() {
        return allowedTerrains;
    }

    /**
     * A carried droid is on whatever terrain its carrier is on.
     */
    public Moniker getCurrentTerrain(Engine engine) {
        DroidHardware droidOwner = owner.getOwner();
        if (droidOwner != null) {
            return droidOwner.getCurrentTerrain(engine);
        }
        else if (air) {
            return Terrain.AIR_MONIKER;
        }
        else {
            return engine.getHighestFloorTerrain(ownerPosition);
        }
    }

    public MapPoint getDestination() {
        return destination;
    }

    public MapPoint getVelocityComponents() {
        return velocityComponents;
    }

    public double getMaxVelocity() {
        return maxVelocity;
    }

    /**
     * Non-zero only while a destination is set.
     */
    public double getVelocity() {
        if (destination != null) {
            return maxVelocity;
        }
        else {
            return 0.0;
        }
    }

    /**
     * Slot 0 holds the property set once in the constructor. Slot 2 gets the velocity scaled to
     * the current speed. In this class the broadcast is sent only when a tick stops the droid at
     * the map edge or at impassable terrain.
     */
    private final void sendVelocityMessage(Engine engine) {
        message[1] = owner.getMoniker();
        message[2] =
            new MapPoint(velocityComponents.x * maxVelocity,
                         velocityComponents.y * maxVelocity);
        engine.gameBroadcast(message, 3);
    }

    // Methods
    public Object[] useAbility(GameObject target, Object destinationParm,
                               Engine engine) {
        DroidHardware droidOwner = this.owner.getOwner();
        if (droidOwner != null) return null;

        destination = (MapPoint) destinationParm;
        if (destination == null) return null;
        // A destination within 0.51 of the droid counts as reached, so no movement starts.
        if (ownerPosition.equals(destination, 0.51)) {
            velocityComponents.init();
            destination = null;
            return null;
        }
        mapBounds = engine.getMapBounds();
        if (!destination.isWithin(origin, mapBounds)) {
            velocityComponents.init();
            destination = null;
            return null;
        }
        currentTerrain = getCurrentTerrain(engine);
        Double terrainMaxVelocity = (Double) allowedTerrains.get(currentTerrain);
        // The destination is cleared, so doClockTick does nothing until a new one is set.
        if (terrainMaxVelocity == null) {
            destination = null;
            return null;
        }
        maxVelocity = terrainMaxVelocity.doubleValue();
        velocityComponents = destination.subtract(ownerPosition);
        ownerPosition = this.owner.getPosition();
        double distance = ownerPosition.distanceTo(destination);
        velocityComponents = destination.subtract(ownerPosition);
        // Dividing by the distance gives a unit vector: a destination 3 across and 4 up is 5 away,
        // so the direction is (0.6, 0.8), and at speed 2 each tick moves (1.2, 1.6).
        velocityComponents.x /= distance;
        velocityComponents.y /= distance;
        return null;
    }

    public void dispatch(GameObject sender, Object parm, Engine engine) {
    }

    public void doClockTick(Engine engine) {
        Double terrainMaxVelocity;
        if (destination == null) return;
        // The next position is computed first, and the owner is moved only after the bounds and
        // terrain checks pass.
        newPosition.x = ownerPosition.x + velocityComponents.x * maxVelocity;
        newPosition.y = ownerPosition.y + velocityComponents.y * maxVelocity;
        Moniker newTerrain = air ? Terrain.AIR_MONIKER : engine.getHighestFloorTerrain(newPosition);
        if (!newPosition.isWithin(origin, engine.getMapBounds())) {
            destination = null;
            velocityComponents.init();
            sendVelocityMessage(engine);
            return;
        }
        // Entering a different terrain re-reads its speed limit and recomputes the direction from
        // the current position.
        if (!newTerrain.equals(currentTerrain)) {
            terrainMaxVelocity = (Double) allowedTerrains.get(newTerrain);
            if (terrainMaxVelocity == null) {
                destination = null;
                velocityComponents.init();
                sendVelocityMessage(engine);
                return;
            }
            maxVelocity = terrainMaxVelocity.doubleValue();
            velocityComponents = destination.subtract(ownerPosition);
            ownerPosition = this.owner.getPosition();
            double distance = ownerPosition.distanceTo(destination);
            velocityComponents = destination.subtract(ownerPosition);
            velocityComponents.x /= distance;
            velocityComponents.y /= distance;
            currentTerrain = newTerrain;
        }
        owner.setPosition(newPosition);
        // A step that lands within 0.51 of the destination ends travel.
        if (newPosition.equals(destination, 0.51)) {
            velocityComponents.init();
            destination = null;
        }
    }

    // Construct
    public TravelAbility(DroidHardware owner,
                         HashMap allowedTerrains, Moniker currentTerrain) {
        super(MONIKER_NAME, owner);
        this.allowedTerrains = allowedTerrains;
        velocityComponents = new MapPoint();
        destination = null;
        maxVelocity = 0.0;
        mapBounds = null;
        ownerPosition = owner.getPosition();
        this.currentTerrain = currentTerrain;
        // Air units skip the terrain lookups in getCurrentTerrain and doClockTick.
        if (currentTerrain.equals(Terrain.AIR_MONIKER)) {
            air = true;
        }
        else {
            air = false;
        }
        newPosition = new MapPoint();
        message = new Serializable[3];
        message[0] = Constants.VELOCITY_PROPERTY;
    }

}
