package colony.engine;

/*
 * Factory which assists creation of a Get Assembly ability
 */
public class GetAssemblyAbilityFactory extends AbilityFactory {
   /* Public methods */

   // Build a new assembly ability
   public Ability createAbility(DroidHardware owner) {
      // Throws if the owner has no sensor ability yet.
      return new GetAssemblyAbility(owner);
   }

   public GetAssemblyAbilityFactory() {
      super(GetAssemblyAbility.MONIKER);
   }
}
