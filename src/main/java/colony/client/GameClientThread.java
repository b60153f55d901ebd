/*
 * Connects a game client to the server on port 2222 and feeds game messages into the panel's
 * ClientEngine. On connection it requests the server status, engine status, tournament dump and
 * game dump, in that order. handleBuffer handles the dump, create, destroy, ability and property
 * codes, reading fixed array slots for each. It passes every other code to ClientThread.
 */
package colony.client;

import colony.common.MapPoint;
import colony.common.Moniker;
import colony.engine.Constants;
import colony.engine.Map;

import java.io.Serializable;
import java.util.HashMap;

/**
 * receiving game data from the server
 */
public class GameClientThread extends ClientThread
{
	private GameClientPanel parent;

///////////////////////////////////////////////////////////////////////////////
//  Start up activities
///////////////////////////////////////////////////////////////////////////////

	protected void startupActivities()
	{
		sendServerStatusReq();
		sendEngineStatusReq();
		sendTournamentDumpReq();
		sendGameDumpReq();
	}

///////////////////////////////////////////////////////////////////////////////
//  Send requests/acks to server
///////////////////////////////////////////////////////////////////////////////

	public void sendGameDumpReq()
	{
		output(new Serializable[] {Constants.GAME_DUMP_REQ},1);
	}

///////////////////////////////////////////////////////////////////////////////
//  Handle Buffer
///////////////////////////////////////////////////////////////////////////////

	protected void handleBuffer(Object[] buffer,int size)
	{
		if (buffer[0].equals(Constants.GAME_DUMP_ACK))
		{
			// buffer[1] is the map, buffer[2] the cycle count as a Long, and buffer[3] an object
			// table.
			clientPanel.clientEngine.receiveGameDump((Map)buffer[1],((Long)buffer[2]).longValue(),(HashMap)buffer[3]);
		}
		else
		if (buffer[0].equals(Constants.CREATE_PHYSICAL_OBJECT))
		{
			// Slots 1 to 5 hold type, name, side, position and an Integer limit; a wrong type in
			// any slot throws ClassCastException.
			clientPanel.clientEngine.createPhysicalObject((String)buffer[1],(String)buffer[2],(String)buffer[3],(MapPoint)buffer[4],((Integer)buffer[5]).intValue());

		}
		else
		if (buffer[0].equals(Constants.DESTROY_PHYSICAL_OBJECT))
		{
			clientPanel.clientEngine.destroyPhysicalObject((Moniker)buffer[1]);
		}
		else
		if (buffer[0].equals(Constants.USE_ABILITY))
		{
			Moniker p = (Moniker)buffer[1];
			Moniker o = (Moniker)buffer[2];
			Moniker v = (Moniker)buffer[3];
			Object param = buffer[4];
			clientPanel.clientEngine.useAbility(p,o,v,param);
		}
		else
		if (buffer[0].equals(Constants.UPDATE_PROPERTY))
		{
			Moniker p = (Moniker)buffer[1];
			Moniker o = (Moniker)buffer[2];
			Object v = buffer[3];
			clientPanel.clientEngine.updateProperty(p,o,v);
		}
		else
		{
			// Status, tournament, disconnect, match and clock messages fall through to the shared
			// handling.
			super.handleBuffer(buffer,size);
		}
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public GameClientThread(String sa,Client client,ClientPanel clientPanel)
	{
		// port for game clients is hard coded
		super(sa,2222,100,client,clientPanel);
	}
}
