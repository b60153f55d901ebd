package colony.engine;

import colony.common.Moniker;

/*
 * Names of the droid properties that clients are told about
 */
public class Property {
   public static final Moniker VELOCITY_PROPERTY =
      new Moniker("Property", "Velocity", "");
   public static final Moniker POSITION_PROPERTY =
      new Moniker("Property", "Position", "");
}
