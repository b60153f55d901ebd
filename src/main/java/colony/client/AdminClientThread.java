/*
 * Drives the admin connection. On startup it asks for server and engine status and for the four
 * server lists. handleBuffer then dispatches each reply by the tag in slot 0, passing the Vector
 * in slot 1 into the panel's list widgets. Any other tag goes to ClientThread's handler.
 */
package colony.client;

import colony.engine.Constants;

import java.io.Serializable;
import java.util.Vector;

/**
 * The admin client's connection: asks for the server's lists and shows them,
 * the clock and the match results
 */
public class AdminClientThread extends ClientThread
{
	private AdminClientPanel panel;

///////////////////////////////////////////////////////////////////////////////
//  Start up activities
///////////////////////////////////////////////////////////////////////////////

	protected void startupActivities()
	{
		sendServerStatusReq();
		sendEngineStatusReq();
		// Each list request is a one-slot message, answered with the matching *_ACK that carries a
		// Vector.
		output(new Serializable[] {Constants.TEAMS_REQ},1);
		output(new Serializable[] {Constants.MAPS_REQ},1);
		output(new Serializable[] {Constants.TOURN_TYPES_REQ},1);
		output(new Serializable[] {Constants.TRANSCRIPTS_REQ},1);
	}

///////////////////////////////////////////////////////////////////////////////
//  Handle Buffer
///////////////////////////////////////////////////////////////////////////////

	protected void handleBuffer(Object[] buffer,int size)
	{
		if (buffer[0].equals(Constants.TEAMS_ACK))
		{
			panel.setTeams((Vector)buffer[1]);
		}
		else
		if (buffer[0].equals(Constants.MAPS_ACK))
		{
			// Map replies fill the map type box; the map name text field is left untouched.
			panel.setItems(panel.mapTypes,(Vector)buffer[1]);
		}
		else
		if (buffer[0].equals(Constants.TOURN_TYPES_ACK))
		{
			panel.setItems(panel.tournTypes,(Vector)buffer[1]);
		}
		else
		if (buffer[0].equals(Constants.TRANSCRIPTS_ACK))
		{
			Vector transcripts = (Vector)buffer[1];
			// The old list is cleared first, so a refresh replaces the transcripts instead of
			// appending to them.
			TranscriptPanel.clearTranscripts();
			for (int i = 0; i < transcripts.size(); i++) TranscriptPanel.addTranscript((String)transcripts.elementAt(i));
		}
		else
		if (buffer[0].equals(Constants.CLOCK_TICK))
		{
			// the admin runs no game: show the time and ack the tick
			panel.timeLabel.setText(buffer[1].toString());
			sendClockTickAck();
		}
		else
		if (buffer[0].equals(Constants.MATCH_UPDATE) || buffer[0].equals(Constants.DEBUG_MESSAGE))
		{
			print(buffer[1].toString());
		}
		else
		{
			// Tags not handled here go to ClientThread's own handling.
			super.handleBuffer(buffer,size);
		}
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public AdminClientThread(String sa,Client client,AdminClientPanel panel)
	{
		// port for admin clients is hard coded
		super(sa,2223,10,client,panel);

		// The panel is kept under its admin type so the handlers can reach its list widgets and
		// setTeams.
		this.panel = panel;
	}
}
