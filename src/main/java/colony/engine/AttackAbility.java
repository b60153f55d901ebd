package colony.engine;

import colony.common.Moniker;

/*
 * Strikes a droid within sensor range for DroidHardware.DAMAGE hit points. As team00's
 * Default.canAttack has it: a SeaDragon can hit anything but a Beetle, a Hemlock anything, and the
 * others anything except a SeaDragon on water.
 */
public class AttackAbility extends ActiveAbility {
   public static final String MONIKER_NAME = "Attack";
   public static final Moniker MONIKER =
      new Moniker("Ability", "Active", MONIKER_NAME);

   public static boolean canAttack(DroidHardware attacker, DroidHardware target,
				   Engine engine) {
      String attackerType = attacker.getMoniker().getSubtype();
      String targetType = target.getMoniker().getSubtype();

      if(attackerType.equals(SeaDragon.MONIKER_SUBTYPE))
	 return !targetType.equals(Beetle.MONIKER_SUBTYPE);
      if(attackerType.equals(Hemlock.MONIKER_SUBTYPE) ||
	 !targetType.equals(SeaDragon.MONIKER_SUBTYPE))
	 return true;
      return !Terrain.WATER_MONIKER.equals(target.getCurrentTerrain(engine));
   }

   public void dispatch(GameObject target, Object null1, Engine engine) {
      SensorAbility sna = (SensorAbility) owner.resolveAbility(SensorAbility.MONIKER);

      if(!(target instanceof DroidHardware) || target == owner)
	 return;

      DroidHardware victim = (DroidHardware) target;
      if(sna.inRange(victim) && canAttack(owner, victim, engine))
	 victim.modifyHitPoints(-DroidHardware.DAMAGE, owner, engine);
   }

   public AttackAbility(DroidHardware owner) {
      super(MONIKER_NAME, owner);
   }
}
