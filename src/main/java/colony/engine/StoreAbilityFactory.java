/*
 * Gives each droid that receives it a StoreAbility with the same fixed capacity.
 */
package colony.engine;

public class StoreAbilityFactory extends AbilityFactory {
    // Data
    private int maxStorage;

    // Accessors
    public int getMaxStorage() {
        return maxStorage;
    }

    // Methods
    public Ability createAbility(DroidHardware owner) {
        return new StoreAbility(owner, maxStorage);
    }

    // Construct
    public StoreAbilityFactory(int maxStorage) {
        super(StoreAbility.MONIKER);
        this.maxStorage = maxStorage;
    }
}
