package colony.common;

/**
 * What a droid program sees of its droid: its moniker, abilities and goal, the game time, the map
 * bounds, and the abilities' use.
 */
public interface DroidHandle {
    Moniker getMoniker();
    Moniker[] getAbilities();
    Goal getGoal();
    long getTime();
    MapPoint getMapBounds();
    Object[] useAbility(Moniker ability, Moniker target, Object argument);
}
