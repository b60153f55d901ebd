package colony.engine;

/*
 * An active ability's use, queued until the droid programs of this tick have run
 */
public class Action {
   private ActiveAbility ability;
   private GameObject target;
   private Object payload;

   /**
    * A droid destroyed earlier in the tick no longer acts, and a target that has left the game is
    * passed on as null.
    */
   public void execute(Engine engine) {
      DroidHardware owner = ability.getOwner();

      if(engine.resolveMoniker(owner.getMoniker()) != owner)
	 return;
      if(target != null && engine.resolveMoniker(target.getMoniker()) != target)
	 target = null;

      ability.dispatch(target, payload, engine);
   }

   public Action(ActiveAbility ability, GameObject target, Object payload) {
      this.ability = ability;
      this.target = target;
      this.payload = payload;
   }
}
