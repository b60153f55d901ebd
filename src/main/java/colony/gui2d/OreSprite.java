/*
 * Shows an Ore as one 32-by-32 image.
 */
package colony.gui2d;

import colony.engine.Ore;

class OreSprite extends Sprite
{
  private static final String [ ] filenames =
  {
    "ore-sprite.gif"
  };

  public OreSprite( Ore po )
  {
    super( po, filenames, 32, 32 );
  }
}
