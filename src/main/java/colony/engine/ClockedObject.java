package colony.engine;

/*
 * Something the engine advances once every clock tick
 */
public interface ClockedObject {
   public void doClockTick(Engine engine);
}
