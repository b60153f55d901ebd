package colony.engine;

/*
 * An object whose holder counts towards a side's goal
 */
public interface Artifact {
   // A droid of this side has taken it into its store
   public void gainOwner(String side, Engine engine);
   // A droid of this side has let it go
   public void loseOwner(String side);
}
