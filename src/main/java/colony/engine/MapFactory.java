package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;

import file.ListReader;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 * Reads a map file from maps/ and hands its contents to the subclass's createMapSubclass.
 *
 * A map file is plain text, one entry a line; blank lines and lines starting with # are skipped.
 *   terrain <Land|Water|Mountain> <file>  an 8-bit uncompressed Targa height field, its file named
 *                                         relative to maps/. At each cell the terrain whose
 *                                         height is highest counts; every cell from (0,0) to the
 *                                         bounds needs one above zero
 *   bounds <x> <y>                        the map runs from (0,0) to (x,y), edges included
 *   maxTime <ticks>                       the match ends after this many ticks (10 ms each)
 *   goal <type> [<text>]                  the goal type and its parameter (the text, if any)
 *   side <name>                           one line per side
 *   unit <type> <subtype> <side> <name> <x> <y> <hitPoints>
 *        a unit. Type Droid makes a droid (subtype Hemlock, Scion, SeaDragon or Beetle); other
 *        types make the rest (e.g. Resource Ore, Artifact InductionEngine, side Neutral). Name *
 *        lets the engine name it. A droid's hitPoints of -1 gives it full hit points and its
 *        team's program; ore's are its amount, an InductionEngine's its weight.
 */
public abstract class MapFactory {
   private String name;

   public String getName() { return name; }

   /**
    * Throws IllegalArgumentException, naming the file and line, when the map cannot be read.
    */
   public Map createMap(String mapName) {
      String path = "maps/" + mapName;
      HashMap terrains = new HashMap();
      long maxTime = 0;
      Goal goal = new Goal(0, null);
      List sideNames = new Vector();
      List monikers = new Vector();
      List positions = new Vector();
      List hitPoints = new Vector();
      MapPoint mapBounds = null;
      String line = null;

      try {
	 Vector lines = ListReader.readList(path);

	 for(int i = 0; i < lines.size(); i++) {
	    line = (String) lines.elementAt(i);
	    String[] word = line.split("\\s+");

	    if(word[0].startsWith("#"))
	       continue;
	    else if(word[0].equals("terrain")) {
	       Moniker terrain = new Moniker("Terrain", word[1], "");
	       terrains.put(terrain, new Terrain(terrain, "maps/" + word[2]));
	    } else if(word[0].equals("bounds"))
	       mapBounds = new MapPoint(Double.parseDouble(word[1]), Double.parseDouble(word[2]));
	    else if(word[0].equals("maxTime"))
	       maxTime = Long.parseLong(word[1]);
	    else if(word[0].equals("goal"))
	       goal = new Goal(Integer.parseInt(word[1]),
			       word.length > 2 ? line.split("\\s+", 3)[2] : null);
	    else if(word[0].equals("side"))
	       sideNames.add(word[1]);
	    else if(word[0].equals("unit")) {
	       monikers.add(new Moniker(word[1], word[2], word[3], word[4].equals("*") ? "" : word[4]));
	       positions.add(new MapPoint(Double.parseDouble(word[5]), Double.parseDouble(word[6])));
	       hitPoints.add(new Integer(word[7]));
	    } else
	       throw new IllegalArgumentException("unknown entry");
	 }
      } catch (Exception e) {
	 throw new IllegalArgumentException(path + (line == null ? "" : ": " + line) + ": " + e);
      }

      if(mapBounds == null)
	 throw new IllegalArgumentException(path + ": no bounds");

      return createMapSubclass(mapName, terrains, maxTime, goal, sideNames,
			       monikers, positions, hitPoints, mapBounds);
   }

   public abstract Map createMapSubclass(String mapName, HashMap properties,
					 long maxTime, Goal goal, List sideNames,
					 List monikers, List positions,
					 List hitPoints, MapPoint mapBounds);

   public MapFactory(String name) {
      this.name = name;
   }
}
