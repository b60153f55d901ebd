package colony.engine;

/*
 * Factory which assists creation of a Get HitPoints ability
 */
public class GetHitPointsAbilityFactory extends AbilityFactory {
   /* Public methods */

   // Build a new HitPoints ability
   public Ability createAbility(DroidHardware owner) {
      // Throws if the owner has no sensor ability yet.
      return new GetHitPointsAbility(owner);
   }

   public GetHitPointsAbilityFactory() {
      super(GetHitPointsAbility.MONIKER);
   }
}
