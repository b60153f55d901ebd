/*
 * Mirrors the server's engine on the client so the game can be drawn. Server messages arrive as
 * calls to receiveGameDump, createPhysicalObject, destroyPhysicalObject, useAbility and
 * updateProperty. Each call updates the inherited engine state and then hands the change to the
 * UserInterface panel. doClockTick advances every clocked object and then the panel, so the
 * display moves on between server messages. When no panel is set, object creation returns null and
 * the other updates are dropped.
 */
package colony.client;

import colony.common.MapPoint;
import colony.common.Moniker;
import colony.engine.ClockedObject;
import colony.engine.DroidHardware;
import colony.engine.Engine;
import colony.engine.GameObject;
import colony.engine.Map;
import colony.engine.PhysicalObject;
import colony.engine.Property;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

/**
 * this is a client representation of the real Engine object
 */
public class ClientEngine extends Engine 
{
	protected UserInterface uiPanel;
	
	/**
	 * Sets the clock to the server's cycle count, empties the clocked list and the object table,
	 * and clears the panel before giving it the new map's terrains. The objects themselves come
	 * afterwards in separate create messages, so a dump must arrive before them.
	 */
	public void receiveGameDump(Map md, long cc, HashMap gameObjects)
	{
		clockCycles = cc;
		clockedObjects = new Vector();
		status = RUNNING;

		// a dump is the whole match: its objects follow in create messages
		map = md;
		this.gameObjects.clear();
		uiPanel.reset();
		startProcessingProcessing();
	}

	protected void startProcessingProcessing()
	{
		uiPanel.setTerrains(map.getTerrains(),this);
	}

	public synchronized void stopRunningProcessing()
	{
		super.stopRunningProcessing();

		// The constructor stores whatever panel it is given, so the panel can be null here.
		if (uiPanel != null) uiPanel.reset();
	}

///////////////////////////////////////////////////////////////////////////////
//  Routines for dynamic update
///////////////////////////////////////////////////////////////////////////////

	public PhysicalObject createPhysicalObject(String type, String name, String side, MapPoint position, int limit)
	{
		if (uiPanel != null)
		{
			PhysicalObject po;
			po = super.createPhysicalObject(type,name,side,position,limit);
			uiPanel.createPhysicalObject(po);
			return po;
		}
		else
		{
			return null;
		}
	}

	public void destroyPhysicalObject(PhysicalObject po)
	{
		if (uiPanel != null)
		{
			super.destroyPhysicalObject(po);
			uiPanel.destroyPhysicalObject(po.getMoniker());
		}
	}

	public void destroyPhysicalObject(Moniker moniker)
	{
		if (uiPanel != null)
		{
	 		// A moniker that is not in the table resolves to null, and the message is then
	 		// ignored.
	 		PhysicalObject po = (PhysicalObject)resolveMoniker(moniker);
			if (po != null) destroyPhysicalObject(po);
		}
	}

	public void useAbility(Moniker ability, Moniker host, Moniker target, Object param)
	{
		if (status != IDLE)
		{
			if (uiPanel != null) uiPanel.useAbility(ability,host,target,param,this);
		}
	}

	public void updateProperty(Moniker property, Moniker object, Object value)
	{
		if (uiPanel != null)
		{
	 		// Property messages that arrive while the engine is IDLE, such as before any game
	 		// dump, are dropped.
	 		if (status != IDLE)
			{
		 		PhysicalObject ho = (PhysicalObject)resolveMoniker(object);
		 		if (ho == null) 
		 		{
			 		System.out.println("not found " + object);
			 		return;
		 		}
		 		
		 		// Only a position update changes the local object; velocity is accepted but leaves
		 		// it unchanged, and every other property is ignored.
		 		if ( property.equals(Property.VELOCITY_PROPERTY) || 
				 		property.equals(Property.POSITION_PROPERTY) )
				{
					// the server moves the objects; the sprites follow at the next tick
					if (property.equals(Property.POSITION_PROPERTY)) ho.setPosition((MapPoint)value);
				}
			}
		}
	}
	
	public Color[] resolveTeamColours(String teamName){
		return map.resolveTeamColours(teamName);
	}
	
	public GameObject resolveMoniker(Moniker moniker){
		// Looks up the inherited gameObjects table, keyed by moniker; a moniker that is not
		// present gives null.
		return (GameObject)gameObjects.get(moniker);
	}

	/**
	 * Called every clock tick to perform necessary calculations for the next frame.
	 */
	public void doClockTick(){
		for (int i = 0; i < clockedObjects.size(); i++)
		{
			ClockedObject gob = (ClockedObject)clockedObjects.elementAt(i);
			gob.doClockTick(this);
			
			DroidHardware dh = (DroidHardware)gob;
		}
		// The panel is ticked after every object has moved, so it draws their new states.
		if (uiPanel != null) uiPanel.doClockTick();
	}

	public ClientEngine(UserInterface uiPanel)
	{
		super(null);
		this.uiPanel = uiPanel;
		
	}
}
