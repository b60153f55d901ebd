package colony.client;

import colony.common.Moniker;
import colony.engine.Engine;
import colony.engine.PhysicalObject;

import syriZo.GridBagPanel;

import java.util.HashMap;

public abstract class UserInterface extends GridBagPanel
{
	protected ClientEngine clientEngine;
	
	public abstract void setTerrains(HashMap terrains, ClientEngine engine);
	
/**
 * every object that lives in the engine gets
 * resolved into what ever it should be
 */
	public abstract void createPhysicalObject(PhysicalObject po);

	public abstract void destroyPhysicalObject(Moniker object);

/**
 * not all update need be passed on
 */
	public abstract void updateProperty(Moniker property, Moniker object, Object value);

	//
	//  Ability
	//

	public abstract void useAbility(Moniker ability, Moniker host, Moniker target, Object param, Engine game);
	
	public abstract void doClockTick();


	//
	//  Reset
	//

	public abstract void reset();
}
