/*
 * Shows an InductionEngine as one 150-by-140 image, with no direction hook.
 */
package colony.gui2d;

import colony.engine.InductionEngine;

class InductionEngineSprite extends Sprite
{
  private static final String [ ] filenames =
  {
    "iea-sprite.gif",
  };

  public InductionEngineSprite( InductionEngine po )
  {
    super( po, filenames, 150, 140 );
  }
}
