/*
 * Handles the client side of the server connection on top of ObjectClientThread. Each incoming
 * message is an object array whose first element is a Constants code, and handleBuffer turns it
 * into calls on ClientPanel. Subclasses supply startupActivities, which runs right after a
 * successful connection and before the panel is marked connected; they may handle their own codes
 * before delegating here. Outgoing requests are one-element arrays passed to output with a count
 * of 1, and closing the connection resets the panel and asks the Client to stop this thread.
 */
package colony.client;

import colony.engine.Constants;

import commonThread.ObjectClientThread;

import java.io.Serializable;
import java.util.Vector;

import tournament.MatchFactory;
import tournament.TournamentFactory;
import tournament.Transcript;

/**
 * this is the client class for communications with the server
 * it recives events from the server and converts them into 
 * the correct actions on the client.
 *   
 */
public abstract class ClientThread extends ObjectClientThread
{
	private static final Serializable[] SERVER_STATUS_REQ = {Constants.SERVER_STATUS_REQ};
	private static final Serializable[] ENGINE_STATUS_REQ = {Constants.ENGINE_STATUS_REQ};
	private static final Serializable[] TOURNAMENT_DUMP_REQ = {Constants.TOURNAMENT_DUMP_REQ};
	/**
	 * A prebuilt one-element message that every clock tick acknowledgement reuses.
	 */
	private static final Serializable[] CLOCK_TICK_ACK = {Constants.CLOCK_TICK_ACK};

	protected Client client;
	protected ClientPanel clientPanel;

///////////////////////////////////////////////////////////////////////////////
//  Connection
///////////////////////////////////////////////////////////////////////////////

	protected boolean getConnection()
	{
		if (super.getConnection())
		{
			// Requests from the subclass are sent before the panel reports the connection.
			startupActivities();

			clientPanel.setConnected(socket.getInetAddress().toString());

			return true;
		}
		else
		{
			// Only records the failure; the label text changes later, when setDisconnected runs.
			clientPanel.setFailedConnection();

			return false;
		}
	}

	protected abstract void startupActivities();

	protected boolean closeConnection()
	{
		if (super.closeConnection())
		{
			// Runs only when the superclass actually closed the connection; the panel then resets
			// its labels, bracket and timer, and the Client is told to stop this thread.
			clientPanel.setDisconnected();
			
			
			client.stopClientThread();

			return true;
		}
		else
		{
			return false;
		}
	}

	public void sendServerStatusReq()
	{
		output(new Serializable[] {Constants.SERVER_STATUS_REQ},1);
	}

	public void sendEngineStatusReq()
	{
		output(new Serializable[] {Constants.ENGINE_STATUS_REQ},1);
	}

	public void sendTournamentDumpReq()
	{
		output(TOURNAMENT_DUMP_REQ,1);
	}
	
	public void sendClockTickAck(){
		output(CLOCK_TICK_ACK,1);
	}
	
	public synchronized void terminate(){
		// The disconnect request is written before the superclass terminates, so the server learns
		// that the client is leaving.
		output(new Serializable[] {Constants.SERVER_DISCONNECT_REQ},1);
		super.terminate();
	}

	protected void print(String message)
	{
		ClientPanel.printLog(message);
	}

	protected void error(String message)
	{
		ClientPanel.printLog(message);
	}

///////////////////////////////////////////////////////////////////////////////
//  Handle Buffer
///////////////////////////////////////////////////////////////////////////////

	protected void handleBuffer(Object[] buffer,int size)
	{
		// Codes are checked with equals in order. A code not matched here is ignored, and so is an
		// unrecognised status value.
		if (buffer[0].equals(Constants.SERVER_STATUS_ACK))
		{
			if (buffer[1].equals(Constants.SERVER_IDLE))
			{
				clientPanel.setServerStatus("Idle");
			}
			else 
			if (buffer[1].equals(Constants.SERVER_PLAYING_TOURNAMENT))
			{
				clientPanel.setServerStatus("Playing tournament");
			}
			else 
			if (buffer[1].equals(Constants.SERVER_PLAYING_TRANSCRIPT))
			{
				clientPanel.setServerStatus("Playing transcript");
			}
		}
		else
		if (buffer[0].equals(Constants.ENGINE_STATUS_ACK))
		{
			if (buffer[1].equals(Constants.ENGINE_IDLE))
			{
				clientPanel.setEngineStatus("Idle");
			}
			else 
			if (buffer[1].equals(Constants.ENGINE_RUNNING))
			{
				// ENGINE_RUNNING is reported as a tournament and ENGINE_PLAYING as a transcript.
				clientPanel.setEngineStatus("Playing tournament");
			}
			else 
			if (buffer[1].equals(Constants.ENGINE_PAUSED_RUNNING))
			{
				clientPanel.setEngineStatus("Paused tournament");
			}
			else 
			if (buffer[1].equals(Constants.ENGINE_PAUSED_PLAYING))
			{
				clientPanel.setEngineStatus("Paused transcript");
			}
			else 
			if (buffer[1].equals(Constants.ENGINE_PLAYING))
			{
				clientPanel.setEngineStatus("Playing transcript");
			}
		}
		else
		if (buffer[0].equals(Constants.TOURNAMENT_DUMP_ACK))
		{
			//create a tournament that only displays the outcomes of events
			//game is run by passing transcripts to the engine
			clientPanel.setTournMatches((TournamentFactory)buffer[1],(Vector)buffer[2],(MatchFactory)buffer[3],(Transcript)buffer[4]);
		}
		else 
			//If the server is requesting to Disconnect
		if(buffer[0].equals(Constants.CLIENT_DISCONNECT_REQ))
		{
			// Calls the superclass terminate directly, bypassing this class's override, so no
			// disconnect request is echoed back to the server.
			super.terminate();
		}
		else 
			//a match has ended: its result goes on the bracket
		if(buffer[0].equals(Constants.MATCH_UPDATE))
		{
			// Results that arrive before any tournament dump are dropped, because no bracket
			// engine exists yet.
			if (clientPanel.bracketEngine != null) clientPanel.bracketEngine.receiveResult(((tournament.Match)buffer[1]).getResult());
		}
		else 
		if(buffer[0].equals(Constants.CLOCK_TICK))
		{
			//if we receive a clock tick...we should perform all the actions
			//that a server would perform in the same amount of time
			long nextTimeStamp = ((Long) buffer[1]).longValue();
			// buffer[1] must be a Long; each tick restarts the panel's local sub-ticking and sends
			// an acknowledgement.
			clientPanel.resetSubticks(nextTimeStamp);
		}
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public ClientThread(String sa,int p,int t,Client client,ClientPanel clientPanel)
	{
		// sa is the server address, p the port, and t is passed unchanged to the superclass.
		super(sa,p,t);

		this.client = client;

		this.clientPanel = clientPanel;
	}
}
