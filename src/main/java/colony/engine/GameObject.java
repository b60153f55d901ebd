/*
 * Gives each game object a moniker as its identity and an optional owning droid; two game objects
 * are equal when their monikers are equal.
 */
package colony.engine;

import colony.common.Moniker;

import java.io.Serializable;

/*
 * Parent class of game objects
 */
public abstract class GameObject implements Serializable {
   protected Moniker moniker;
   /**
    * When non-null, Engine.destroyPhysicalObject removes this object from the owner's store before
    * dropping it from the game.
    */
   protected DroidHardware owner;

   public Moniker getMoniker() { return moniker; }
   public DroidHardware getOwner() { return owner; }

   public void setOwner(DroidHardware owner) { this.owner = owner; }

   public String toString() { return moniker.toString(); }
   public boolean equals(Object object) {
      if(!(object instanceof GameObject))
	 return false;

      // The other object's moniker must be non-null, since its equals is called.
      return ((GameObject) object).moniker.equals(moniker);
   }

   public GameObject(Moniker moniker, DroidHardware owner) {
      this.moniker = moniker;
      this.owner = owner;
   }
}
