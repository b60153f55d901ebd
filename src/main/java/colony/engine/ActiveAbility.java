package colony.engine;

/*
 * An ability that changes the game. Using it queues an Action, which dispatch carries out after
 * every droid's program has run in this tick.
 */
public abstract class ActiveAbility extends Ability {
   public Object [] useAbility(GameObject target, Object payload,
			       Engine engine) {
      engine.enqueueAction(new Action(this, target, payload));
      return null;
   }

   public abstract void dispatch(GameObject target, Object payload,
				 Engine engine);

   public ActiveAbility(String monikerName, DroidHardware owner) {
      super(monikerName, true, owner);
   }
}
