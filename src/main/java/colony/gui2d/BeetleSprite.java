/*
 * Shows a Beetle as one 100-by-100 image; setDirection ignores its argument.
 */
package colony.gui2d;

import colony.engine.Beetle;

class BeetleSprite extends DroidSprite
{
  private static String [ ] filenames = { "beetle-sprite.gif" };

  public void setDirection( byte dir )
  {
  }

  public BeetleSprite( Beetle po )
  {
    super( po, filenames, 100, 100 );
  }
}
