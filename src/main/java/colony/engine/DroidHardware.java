package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

import java.util.Arrays;
import java.util.HashMap;

/*
 * A droid's body: its abilities, store, travel and assembly. Every droid has every ability.
 */
public class DroidHardware extends PhysicalObject implements ClockedObject {
   /* The hardware of each droid type, in one place. Sensor range, storage and hit points are
      team00's (Default.getRange, getMaxStorage, getMaxHP). A droid moves at its speed (map units a
      tick) on its home terrain and at half of it on the others; the Hemlock does not move. */
   private static final String[] TYPES = { "Hemlock", "Scion", "SeaDragon", "Beetle" };
   private static final double[] SPEED = { 0.0, 0.1, 0.1, 0.1 };
   private static final Moniker[] HOME = { Terrain.LAND_MONIKER, Terrain.LAND_MONIKER,
					   Terrain.WATER_MONIKER, Terrain.LAND_MONIKER };
   private static final int[] RANGE = { 10, 5, 10, 5 };
   private static final int[] STORAGE = { 100, 50, 65, 40 };
   private static final int[] HIT_POINTS = { 100, 35, 65, 40 };
   // The same for every type: the program's heap (bytes), the energy shown, the ticks a
   // replicated droid takes to assemble, the damage of one attack, and how far radio carries
   public static final int HEAP_SIZE = 256 * 1024;
   public static final long ENERGY = 1000;
   public static final int ASSEMBLY_TIME = 200;
   public static final int DAMAGE = 1;
   public static final double RADIO_RANGE = 100.0;

   private static final Moniker[] TERRAINS = { Terrain.LAND_MONIKER, Terrain.WATER_MONIKER,
					       Terrain.MOUNTAIN_MONIKER };

   /* Fields */
   protected boolean mature = true;
   // Ticks of assembly left
   private int assembly;
   private int maxHitPoints;
   private int heapSize;
   private long energy;
   private HashMap abilities = new HashMap();
   private TravelAbility travel;
   private StoreAbility store;

   /**
    * Builds a droid of the given type with its hardware from the table. limit is the map's hit
    * points: -1 (or any value below 1) gives full hit points.
    */
   public static DroidHardware build(String subtype, String name, String side,
				     MapPoint position, int limit) {
      int t = Arrays.asList(TYPES).indexOf(subtype);
      DroidHardware droid;

      if(t == 0)
	 droid = new Hemlock(name, side, position, SPEED[t], 0, HEAP_SIZE, RANGE[t], STORAGE[t], ENERGY);
      else if(t == 1)
	 droid = new Scion(name, side, position, SPEED[t], 0, HEAP_SIZE, RANGE[t], STORAGE[t], ENERGY);
      else if(t == 2)
	 droid = new SeaDragon(name, side, position, SPEED[t], 0, HEAP_SIZE, RANGE[t], STORAGE[t], ENERGY);
      else
	 droid = new Beetle(name, side, position, SPEED[t], 0, HEAP_SIZE, RANGE[t], STORAGE[t], ENERGY);

      if(limit > 0)
	 droid.hitPoints = Math.min(limit, droid.maxHitPoints);
      return droid;
   }

   /* Accessors */

   public Ability resolveAbility(Moniker moniker) {
      return (Ability) abilities.get(moniker);
   }

   public Moniker[] getAbilities() {
      return (Moniker[]) abilities.keySet().toArray(new Moniker[abilities.size()]);
   }

   public int getAssembly() { return assembly; }
   public boolean isMature() { return mature; }
   public long getEnergy() { return energy; }
   public int getHeapSize() { return heapSize; }
   public int getMaxHitPoints() { return maxHitPoints; }
   public Moniker[] getStorageMonikers() { return store.getStorageMonikers(); }
   public int getStoneAmount() { return store.getStoneAmount(); }

   public Moniker getCurrentTerrain(Engine engine) {
      return travel.getCurrentTerrain(engine);
   }

   // Makes this droid a new one that assembles for the given ticks before its program starts
   public void startAssembly(int ticks) {
      assembly = ticks;
      mature = false;
   }

   /**
    * Hit points stay between 0 and the maximum. A carrier's store counts the change (and may drop
    * this droid); a droid left with none drops its store and is destroyed by the one who did it.
    */
   public void modifyHitPoints(int delta, DroidHardware by, Engine engine) {
      delta = Math.max(-hitPoints, Math.min(delta, maxHitPoints - hitPoints));
      if(owner != null)
	 ((StoreAbility) owner.resolveAbility(StoreAbility.MONIKER)).updateStoneAmount(this, delta);
      hitPoints += delta;

      if(hitPoints <= 0) {
	 store.removeAllStorage(engine, by);
	 engine.destroyDroid(this, by);
      }
   }

   /* Droid clock tick */

   /**
    * Moves (unless carried), brings the store's contents along, and counts down assembly. When
    * assembly ends the droid is mature: its carrier lets go and its program starts.
    */
   public void doClockTick(Engine engine) {
      if(owner == null)
	 travel.doClockTick(engine);

      Moniker[] cargo = store.getStorageMonikers();
      for(int i = 0; i < cargo.length; i++) {
	 PhysicalObject object = (PhysicalObject) engine.resolveMoniker(cargo[i]);
	 if(object != null)
	    object.setPosition(position);
      }

      if(!mature && --assembly <= 0) {
	 assembly = 0;
	 mature = true;
	 if(owner != null)
	    ((StoreAbility) owner.resolveAbility(StoreAbility.MONIKER)).removeStorage(this);
	 engine.addDroidVirtualMachine(this);
      }
   }

   private void addAbility(Ability ability) {
      abilities.put(ability.getMoniker(), ability);
   }

   /* Constructor */

   public DroidHardware(String subtype, String name, String player,
			MapPoint startPoint, double speed, int assemblies,
			int heapSize, int worldViewSize, int storageLimit,
			long thrustLimit) {
      super(new Moniker("Droid", subtype, player, name), startPoint, 0);
      int t = Arrays.asList(TYPES).indexOf(subtype);
      maxHitPoints = hitPoints = HIT_POINTS[t];
      this.heapSize = heapSize;
      energy = thrustLimit;
      if(assemblies > 0)
	 startAssembly(assemblies);

      // Speed on each terrain; a droid without speed may not travel at all
      HashMap allowedTerrains = new HashMap();
      for(int i = 0; speed > 0 && i < TERRAINS.length; i++)
	 allowedTerrains.put(TERRAINS[i], new Double(TERRAINS[i].equals(HOME[t]) ? speed : speed / 2));

      // The sensor first: the Get* abilities need it
      addAbility(new SensorAbility(this, worldViewSize));
      travel = new TravelAbility(this, allowedTerrains, HOME[t]);
      addAbility(travel);
      store = new StoreAbility(this, storageLimit);
      addAbility(store);
      addAbility(new GetHitPointsAbility(this));
      addAbility(new GetAssemblyAbility(this));
      addAbility(new GetGoalStatusAbility(this));
      addAbility(new GetPositionAbility(this));
      addAbility(new GetTerrainAbility(this));
      addAbility(new GetStorageAbility(this));
      addAbility(new GetOreAmountAbility(this));
      addAbility(new RadioReceiveAbility(this));
      addAbility(new DiscardAbility(this));
      addAbility(new AttackAbility(this));
      addAbility(new RepairAbility(this));
      addAbility(new ReplicateAbility(this));
      addAbility(new RadioTransmitAbility(this));
      addAbility(new RebootAbility(this));
   }
}
