package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.tourn.Team;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/*
 *   Maximum Colony Map class
 */
public abstract class Map implements Serializable {
   // The name of the map
   private String name;

   // The terrain
   protected HashMap terrains;

   // The number of clock ticks until the game is done
   protected long maxTime;

   // The goal
   protected Goal goal;
   // The sides
   protected List sideNames;
   protected HashMap sides;
   protected List monikers;
   protected List positions;
   protected List hitPoints;
   protected MapPoint mapBounds;

   public String getName() { return name; }
   public HashMap getTerrains() { return terrains; }
   public HashMap getSides() { return sides; }
   public Goal getGoal() { return goal; }
   public long getMaxTime() { return maxTime; }
   public MapPoint getBounds() { return mapBounds; }

   public double getZValue(Moniker floor, MapPoint coordinates) {
      Terrain terrain = (Terrain) terrains.get(floor);

      // Return the z-value of the terrain or zero if the terrain is not here
      return (terrain == null) ? 0 : terrain.getZValue(coordinates);
   }

   public double getZValueFlat(Moniker floor, MapPoint coordinates) {
      Terrain terrain = (Terrain) terrains.get(floor);

      // Return the z-value of the terrain or zero if the terrain is not here
      return (terrain == null) ? 0 : terrain.getZValueFlat(coordinates);
   }

   /**
    * Picks the terrain with the strictly highest flat z at the point. It returns null when none is
    * above zero, and on ties the first one found in HashMap order wins.
    */
   public Moniker getHighestFloorTerrain(MapPoint coordinates) {
     Moniker monikerMax = null;
     int highestZ = 0;

     for (Iterator i = terrains.values().iterator(); i.hasNext();) {
	Terrain thisTerrain = (Terrain) i.next();
	int thisZ = thisTerrain.getZValueFlat(coordinates);

	if (thisZ > highestZ) {
	  monikerMax = thisTerrain.getMoniker();
	  highestZ = thisZ;
	}
     }

     return monikerMax;
   }

   /**
    * Returns the team's entry, which Engine uses as a package directory, or null for an unknown
    * side.
    */
   public String resolvePackage(String side) {
      Side sideFace = (Side) sides.get(side);

      // Make sure the side is legitimate
      if(sideFace != null) {
	 return sideFace.getTeam().getEntry();
      } else {
	 return null;
      }
   }

   public Color[] resolveTeamColours(String side) {
      Side sideFace = (Side) sides.get(side);

      // Make sure the side is legitimate
      if(sideFace != null) {
	 Team team = sideFace.getTeam();
	 return new Color[] { team.getMajorColour(), team.getMinorColour() };
      } else {
	 return null;
      }
   }

   // Increment a side's droids created, return success
   public boolean createDroid(String side) {
      Side sideFace = (Side) sides.get(side);

      // Make sure the side is legitimate
      if(sideFace != null) {
	 // Attempt to increment the droids created
	 return sideFace.incrementDroidsCreated();
      } else {
	 return false;
      }
   }

   // Destory a droid
   public void destroyDroid(Moniker droid, Moniker destroyer,
			    Engine engine) {
      Side sideFace = (Side) sides.get(droid.getSide());

      // Silly case?
      if(sideFace == null) {
	 return;
      }

      // The dude needs the team stats once its last droid is lost
      if(!sideFace.incrementDroidsLost() && sideFace.getDroidsExisting() == 0) {
	 // Remove, resolve
	 sides.remove(droid.getSide());

	 sideFace.resolveTeamStats();
      }

      // Increment the destroyer's stat, if its side is still in the game
      sideFace =(Side) sides.get(destroyer.getSide());
      if(sideFace != null)
	 sideFace.incrementDroidsDestroyed();
   }

   /**
    * Pairs sideNames with teams in list order, so the first side gets the first team. Extra teams
    * are ignored, and extra sides end the pairing with a message. The monikers, positions and
    * hitPoints lists are then walked in step, one entry per unit.
    */
   public void installMap(Engine engine, List teams) {
      // Loop through the sides
      Iterator i = sideNames.iterator();
      // Loop through the teams too
      Iterator j = teams.iterator();

      // Add the appropriate sides with the correct team's data
      // This will increment through the teams
      try {
      while(i.hasNext()) {
	 String sideName = (String) i.next();
	 Side side =
	    new Side(sideName, (Team) j.next());

	 sides.put(sideName, side);
      }
      } catch (NoSuchElementException nsee) {
	 System.err.println("Map.installMap: More sides than teams");
      }

      // Install the units, positions, hitpoints, etc.
      Iterator m = monikers.iterator();
      Iterator p = positions.iterator();
      Iterator h = hitPoints.iterator();

      while(m.hasNext()) {
	 Moniker moniker = (Moniker) m.next();
	 MapPoint position = (MapPoint) p.next();
	 int limit = ((Integer) h.next()).intValue();

	 // Droid monikers go through createDroid, which counts against the side's limit and may return
	 // null. The handler receives whatever comes back.
	 if(moniker.getType().equals("Droid")) {
	    handleCreatedObject(engine.createDroid(moniker.getSubtype(),
						   moniker.getName(),
						   moniker.getSide(), position,
						   limit));
	 } else {
	    handleCreatedObject(engine.createPhysicalObject(moniker.getSubtype(),
							    moniker.getName(),
							    moniker.getSide(),
							    position, limit));
	 }
      }
   }

   public String toString() {
     String out = "[Map] ";

     for (Iterator i = terrains.values().iterator(); i.hasNext();) {
	out = out + i.next().toString() + "\n";
     }

     for (Iterator i = sides.values().iterator(); i.hasNext();) {
	out = out + i.next().toString() + "\n";
     }

     return out;
   }

   public abstract void handleCreatedObject(PhysicalObject physicalObject);
   public abstract int getGoalStatus();

   public Map(String name, HashMap terrain, long maxTime, Goal goal,
	      List sideNames, List monikers, List positions, List hitPoints,
	      MapPoint mapBounds) {
      this.name = name;
      // Keyed by floor moniker, as the z-value lookups expect.
      this.terrains = terrain;
      this.maxTime = maxTime;
      this.goal = goal;

      this.sideNames = sideNames;
      // Starts empty and is filled by installMap.
      this.sides = new HashMap();
      this.monikers = monikers;
      this.positions = positions;
      this.hitPoints = hitPoints;
      this.mapBounds = mapBounds;
   }
}
