package colony.engine;

import colony.common.MapPoint;

import java.io.Serializable;

/*
 * Makes one type of physical object. limit is the hit points the map gives it; for a droid -1
 * means full hit points (and a program, see Engine.createDroid).
 */
public abstract class PhysicalObjectFactory implements Serializable {
   public abstract PhysicalObject createPhysicalObject(String name, String side,
						       MapPoint position,
						       int limit);
}
