package colony.engine;

import colony.common.MapPoint;

/*
 * Makes InductionEngines; limit is their weight. Unnamed ones are named IE1, IE2, ...
 */
public class InductionEngineFactory extends PhysicalObjectFactory {
   private int count;

   public PhysicalObject createPhysicalObject(String name, String side,
					      MapPoint position, int limit) {
      return new InductionEngine(name != null && name.length() > 0 ? name : "IE" + ++count,
				 side != null ? side : "Neutral", position, limit);
   }
}
