package colony.common;

/**
 * The monikers a droid program passes to DroidHandle.useAbility. Each equals the MONIKER of the
 * engine ability it names: active abilities are queued and carried out at the end of the tick,
 * passive ones answer at once.
 */
public class PlayerConstants {
    private static final String ABILITY = "Ability";
    private static final String ACTIVE = "Active";
    private static final String PASSIVE = "Passive";

    public static final Moniker TRAVEL = new Moniker(ABILITY, ACTIVE, "Travel");
    public static final Moniker STORE = new Moniker(ABILITY, ACTIVE, "Store");
    public static final Moniker DISCARD = new Moniker(ABILITY, ACTIVE, "Discard");
    public static final Moniker ATTACK = new Moniker(ABILITY, ACTIVE, "Attack");
    public static final Moniker REPAIR = new Moniker(ABILITY, ACTIVE, "Repair");
    public static final Moniker REPLICATE = new Moniker(ABILITY, ACTIVE, "Replicate");
    public static final Moniker RADIO_TRANSMIT = new Moniker(ABILITY, ACTIVE, "RadioTransmit");
    public static final Moniker REBOOT = new Moniker(ABILITY, ACTIVE, "Reboot");

    public static final Moniker SENSOR = new Moniker(ABILITY, PASSIVE, "Sensor");
    public static final Moniker GET_POSITION = new Moniker(ABILITY, PASSIVE, "GetPosition");
    public static final Moniker GET_TERRAIN = new Moniker(ABILITY, PASSIVE, "GetTerrain");
    public static final Moniker GET_STORAGE = new Moniker(ABILITY, PASSIVE, "GetStorage");
    public static final Moniker GET_ORE_AMOUNT = new Moniker(ABILITY, PASSIVE, "GetOreAmount");
    public static final Moniker GET_HIT_POINTS = new Moniker(ABILITY, PASSIVE, "GetHitPoints");
    public static final Moniker RADIO_RECEIVE = new Moniker(ABILITY, PASSIVE, "RadioReceive");

    // Equal to the engine's Terrain.WATER_MONIKER
    public static final Moniker WATER_TERRAIN = new Moniker("Terrain", "Water", "");
}
