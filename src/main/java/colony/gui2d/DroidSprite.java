/*
 * Base for sprites of DroidHardware objects. It passes the object and its image list to Sprite,
 * and adds a direction hook that each subclass must supply.
 */
package colony.gui2d;

import colony.common.Moniker;
import colony.engine.DroidHardware;
import colony.engine.Engine;
import colony.engine.PhysicalObject;

abstract class DroidSprite extends Sprite
{
  public static final byte NORTH     = 1;
  public static final byte NORTHEAST = NORTH;
  public static final byte EAST      = NORTH;
  public static final byte SOUTHEAST = NORTH;
  public static final byte SOUTH     = NORTH;
  public static final byte SOUTHWEST = NORTH;
  public static final byte WEST      = NORTH;
  public static final byte NORTHWEST = NORTH;

  /**
   * MapPanel.useAbility calls this with the target's object, or null if the target has no sprite;
   * here it does nothing.
   */
  public void useAbility( Moniker ability, PhysicalObject target, Object argument, Engine engine )
  {
  }

  public abstract void setDirection( byte dir );

  public DroidSprite( DroidHardware pc, String [ ] filenames, int width, int height )
  {
    super( pc, filenames, width, height );
  }
}
