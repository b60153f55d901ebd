package colony.engine;

/*
 * Factory which assists creation of a Get GoalStatus ability
 */
public class GetGoalStatusAbilityFactory extends AbilityFactory {
   /* Public methods */

   // Build a new GoalStatus ability
   public Ability createAbility(DroidHardware owner) {
      // Throws if the owner has no sensor ability yet.
      return new GetGoalStatusAbility(owner);
   }

   public GetGoalStatusAbilityFactory() {
      super(GetGoalStatusAbility.MONIKER);
   }
}
