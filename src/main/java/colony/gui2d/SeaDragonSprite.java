/*
 * Shows a SeaDragon as one 100-by-100 image; setDirection ignores its argument.
 */
package colony.gui2d;

import colony.engine.SeaDragon;

class SeaDragonSprite extends DroidSprite
{
  private static String [ ] filenames = { "seadragon-sprite.gif" };

  public void setDirection( byte dir )
  {
  }

  public SeaDragonSprite( SeaDragon po )
  {
    super( po, filenames, 100, 100 );
  }
}
