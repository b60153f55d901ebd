package colony.engine;

import colony.common.Moniker;

import java.io.Serializable;

/*
 * Makes one kind of ability for a droid
 */
public abstract class AbilityFactory implements Serializable {
   private Moniker moniker;

   public Moniker getMoniker() { return moniker; }

   public abstract Ability createAbility(DroidHardware owner);

   public AbilityFactory(Moniker moniker) {
      this.moniker = moniker;
   }
}
