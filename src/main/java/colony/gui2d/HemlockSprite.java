/*
 * Shows a Hemlock as one 160-by-240 image; setDirection ignores its argument.
 */
package colony.gui2d;

import colony.engine.Hemlock;

class HemlockSprite extends DroidSprite
{
  private static String [ ] filenames = { "hemlock-sprite.gif" };

  public void setDirection( byte dir )
  {
  }

  public HemlockSprite( Hemlock po )
  {
    super( po, filenames, 160, 240 );
  }
}
