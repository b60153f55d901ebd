/*
 * Shows a Scion as one 100-by-100 image; setDirection ignores its argument.
 */
package colony.gui2d;

import colony.engine.Scion;

class ScionSprite extends DroidSprite
{
  private static String [ ] filenames = { "scion-sprite.gif" };

  public void setDirection( byte dir )
  {
  }

  public ScionSprite( Scion po )
  {
    super( po, filenames, 100, 100 );
  }
}
