/*
 * Lets a droid pick up adjacent objects and carry them, up to maxStorage units of load. Stored
 * objects are keyed by moniker. currentStoneAmount sums the amount taken for each item, which for
 * a carried droid includes the stone it holds. All ore is merged into one heap, onlyOre, which
 * consumeOreAmount draws down. Artifacts are told about each pickup and drop with the owner's
 * side, which feeds the map's artifact scoring.
 */
package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

import java.util.HashMap;
import java.util.Iterator;

public class StoreAbility extends ActiveAbility {

    // Data
    public static final String MONIKER_NAME = "Store";
    /**
     * Key that resolveAbility and StoreAbilityFactory use to find this ability.
     */
    public static final Moniker MONIKER =
        new Moniker("Ability", "Active",
                    MONIKER_NAME);
    private int maxStorage;
    /**
     * Moniker to stored PhysicalObject; a moniker can be stored at most once.
     */
    private HashMap storage;
    private int currentStoneAmount;
    /**
     * The single ore heap in storage, or null when no ore is held.
     */
    private Ore onlyOre;

    // Accessors
    public int getMaxStorage() {
        return maxStorage;
    }
    /**
     * Keys are returned in HashMap iteration order, which is unspecified.
     */
    public Moniker[] getStorageMonikers() {
        Moniker[] monikerArray = new Moniker[storage.size()];
        Iterator iterator = storage.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            monikerArray[index] = (Moniker) iterator.next();
            index++;
        }
        return monikerArray;
    }
    /**
     * Null or unstored objects are ignored. The object is dropped at the carrier's position and
     * loses its owner, and its current hit points plus any stone it carries come off the load.
     */
    public void removeStorage(PhysicalObject monikeree) {
        if (monikeree == null) return;
        if (storage.containsKey(monikeree.getMoniker())) {
            storage.remove(monikeree.getMoniker());
            currentStoneAmount -= monikeree.getHitPoints();
            if (monikeree instanceof DroidHardware) {
                currentStoneAmount -=
                    ((DroidHardware) monikeree).getStoneAmount();
            }
            monikeree.setOwner(null);
            monikeree.setPosition(owner.getPosition());
            if (monikeree == onlyOre) onlyOre = null;
            if (monikeree instanceof Artifact) {
                ((Artifact) monikeree).loseOwner(owner.getMoniker().getSide());
            }
        }
    }
    public void removeAllStorage(Engine engine, DroidHardware patient) {
        PhysicalObject monikeree;
        StoreAbility monikerStore = null;
        if (patient != null) {
            monikerStore =
                (StoreAbility) patient.resolveAbility(MONIKER);
        }
        // The values are copied to an array first because removeStorage changes the map during the
        // loop. Each dropped item is then offered to the patient's store, and any item that store
        // refuses stays where it was dropped.
        Object[] storedObjects = storage.values().toArray();
        for (int index = 0; index < storedObjects.length; index++) {
            monikeree = (PhysicalObject) storedObjects[index];
            removeStorage(monikeree);
            if (monikerStore != null) {
                monikerStore.dispatch(monikeree, null, engine);
            }
        }
    }
    public int getStoneAmount() {
        return currentStoneAmount;
    }
    public int getOreAmount() {
        if (onlyOre == null) return 0;
        return onlyOre.getHitPoints();
    }
    public int getStoneAvailable() {
        // Free capacity; dispatch compares against this same difference.
        return maxStorage - currentStoneAmount;
    }
    /**
     * hitPoints is a change in the stored droid's size, not a new total. Example: capacity 10,
     * load 8, change +3 gives 11, so the droid is ejected and its hit points and stone come off
     * the load. A negative change that would push the load below zero is clamped at zero.
     */
    public void updateStoneAmount(DroidHardware monikeree, int hitPoints) {
        Moniker monikerMoniker = monikeree.getMoniker();
        if (!storage.containsKey(monikerMoniker)) return;
        // If the nested droid's growth would overflow capacity, that droid is ejected, with the
        // stone it holds, instead of being partly counted.
        if (currentStoneAmount + hitPoints > maxStorage) {
            storage.remove(monikerMoniker);
            currentStoneAmount -= monikeree.getHitPoints() + monikeree.getStoneAmount();
            monikeree.setOwner(null);
            monikeree.setPosition(owner.getPosition());
        }
        else {
            currentStoneAmount += hitPoints;
            if (currentStoneAmount < 0) currentStoneAmount = 0;
        }
    }

    /**
     * Example: with a heap of 5, a request of 8 takes only 5, clears onlyOre and returns 5. A
     * request of 3 returns 3 and leaves 2 in the heap. The load falls by the amount returned.
     */
    public int consumeOreAmount(int hitPoints, Engine engine) {
        if (onlyOre == null) return 0;
        int oldHitPoints = onlyOre.getHitPoints();
        onlyOre.modifyHitPoints(-hitPoints, owner, engine);
        if (hitPoints >= oldHitPoints) {
            hitPoints = oldHitPoints;
            onlyOre = null;
        }
        currentStoneAmount -= hitPoints;
        return hitPoints;
    }

    // Methods
    public void dispatch(GameObject supplicant, Object argument, Engine engine) {
        PhysicalObject monikeree;
        Moniker monikerMoniker;
        int monikeredHitPoints;
        int availableMonikerHardwareStorage;
        boolean overflow;
        try {
            //
            // Check parameters
            //
            monikeree = (PhysicalObject) supplicant;
            // A pickup is refused for the carrier itself, for null, for an object someone already
            // holds, for one farther than 1.0 away, for one already stored, or when the carrier is
            // itself being carried.
            if (monikeree == owner) return;
            if (monikeree == null) return;
            if (monikeree.getOwner() != null) return;
            if (owner.getDistanceToObject(monikeree) > 1.0) return;
            monikerMoniker = monikeree.getMoniker();
            if (storage.containsKey(monikerMoniker)) return;
            if (owner.getOwner() != null) return;

            //
            // Set up variables
            //
            monikeredHitPoints = monikeree.getHitPoints();
            availableMonikerHardwareStorage =
                maxStorage - currentStoneAmount;
            if (monikeree instanceof DroidHardware) {
                // A carried droid counts toward the load with the stone it holds.
                monikeredHitPoints += ((DroidHardware) monikeree).getStoneAmount();
            }

            //
            // Now check if this is related to stone/ore
            //

            if (monikerMoniker.getSubtype().equals("Ore")) {
                // A full store takes no ore (and makes no empty heap).
                if (availableMonikerHardwareStorage <= 0) return;
                overflow = false;
                // Ore can be taken in part. Example: with 4 units free and a 10-point ore, 4 are
                // taken and overflow is set.
                if (monikeredHitPoints > availableMonikerHardwareStorage) {
                    monikeredHitPoints = availableMonikerHardwareStorage;
                    overflow = true;
                }
                if (onlyOre == null) {
                    // For a partial first pickup, a new ore object with the taken amount is
                    // created at the carrier's position and stored, and the source ore loses that
                    // amount. When all of it fits, the source ore object itself becomes the heap.
                    if (overflow) {
                        onlyOre = (Ore)
                            engine.createPhysicalObject("Ore",
                                                        null, null,  new MapPoint(owner.getPosition()),
                                                        monikeredHitPoints);
                        monikeree.modifyHitPoints(-monikeredHitPoints,
                                                  owner, engine);
                        storage.put(onlyOre.getMoniker(), onlyOre);
                        onlyOre.setOwner(owner);
                    }
                    else {
                        onlyOre = (Ore) monikeree;
                        storage.put(monikerMoniker, monikeree);
                        monikeree.setOwner(owner);
                    }
                }
                else {
                    // With a heap already held, the picked-up ore is merged into it by the taken
                    // amount, and no new storage entry is made.
                    onlyOre.coalesce((Ore) monikeree,
                                     monikeredHitPoints, engine);
                }
            }

            //
            // General, non-ore situation
            //
            else {
                // Anything that is not ore is taken whole or not at all.
                if (monikeredHitPoints > availableMonikerHardwareStorage) {
                    return;
                }
                // The artifact is told of its new owner's side before it is stored.
                if (monikeree instanceof Artifact) {
                    ((Artifact) monikeree).
                        gainOwner(owner.getMoniker().getSide(), engine);
                }
                storage.put(monikerMoniker, monikeree);
                monikeree.setOwner(owner);
            }
            // The load rises by the amount actually taken, in both the ore and non-ore cases.
            currentStoneAmount += monikeredHitPoints;
        }
        catch (ClassCastException e) {
            // Reached when the supplicant is not a PhysicalObject or an ore-subtype object is not
            // an Ore; the error is reported to the engine and nothing is stored.
            engine.error("StoreAbility.dispatch: " +
                         owner.toString());
            return;
        }
    }

    // Construct
    public StoreAbility(DroidHardware newHardware, int newMaxStorage) {
        super(MONIKER_NAME, newHardware);
        maxStorage = newMaxStorage;
        storage = new HashMap();
        currentStoneAmount = 0;
        onlyOre = null;
    }

}
