package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * The artifact of the Pale River map: whichever side holds it counts it
 */
public class InductionEngine extends PhysicalObject implements Artifact {
   public static final String MONIKER_SUBTYPE = "InductionEngine";

   // Null on maps that do not count artifacts
   private PaleRiverMap map;

   public void setMap(PaleRiverMap map) { this.map = map; }

   public void gainOwner(String side, Engine engine) {
      if(map != null)
	 map.artifactGainOwner(side, engine);
   }

   public void loseOwner(String side) {
      if(map != null)
	 map.artifactLoseOwner(side);
   }

   public InductionEngine(String name, String side, MapPoint position, int weight) {
      super(new Moniker("Artifact", MONIKER_SUBTYPE, side, name), position, weight);
   }
}
