package colony.engine;

/*
 * An ability that only looks: it answers at once with an Object[]
 */
public abstract class PassiveAbility extends Ability {
   public PassiveAbility(String monikerName, DroidHardware owner) {
      super(monikerName, false, owner);
   }
}
