package team00;

import colony.common.DroidHandle;
import colony.common.Moniker;
import colony.common.PlayerConstants;

/**
 * Entry point for every unit. It reboots into the Hemlock program for Hemlocks and into
 * DefaultDroid for all others.
 */
public class Player {
    public static void main (DroidHandle dh)
    {
	// GET THIS UNIT'S IDENTITY
	Moniker myid = dh.getMoniker();

	// GUESS AT WHAT WE SHOULD DO
	if (myid.getSubtype().equals("Hemlock")) {
	    dh.useAbility(PlayerConstants.REBOOT, null, "Hemlock");
	} else {
	    dh.useAbility(PlayerConstants.REBOOT, null, "DefaultDroid");
	}
    }
}
