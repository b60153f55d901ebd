package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

/*
 * A game object with a place on the map and hit points. For ore the hit points are its amount,
 * for other objects they are also their weight in a store.
 */
public abstract class PhysicalObject extends GameObject {
   protected MapPoint position;
   protected int hitPoints;

   public MapPoint getPosition() { return position; }
   public int getHitPoints() { return hitPoints; }

   /**
    * Copies the point into this object's own, so the caller may go on changing its point, and
    * whoever holds getPosition() sees the move.
    */
   public void setPosition(MapPoint position) {
      this.position.x = position.x;
      this.position.y = position.y;
   }

   public double getDistanceToObject(PhysicalObject object) {
      return position.distanceTo(object.position);
   }

   /**
    * Hit points never go below zero; an object left with none leaves the game.
    */
   public void modifyHitPoints(int delta, DroidHardware by, Engine engine) {
      hitPoints = Math.max(0, hitPoints + delta);
      if(hitPoints == 0)
	 engine.destroyPhysicalObject(this);
   }

   public PhysicalObject(Moniker moniker, MapPoint position, int hitPoints) {
      super(moniker, null);
      this.position = new MapPoint(position);
      this.hitPoints = hitPoints;
   }
}
