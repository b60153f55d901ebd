/*
 * Builds the client's main window: a tabbed pane with About and Connect tabs, a Bracket tab when a
 * tournament arrives, and a bottom row of connection, server, engine and match-time labels. The
 * client thread drives it: the connection and status setters update the labels and log each
 * change, and setTournMatches builds the bracket and replays past results into it. resetSubticks
 * is called on each server clock tick and runs a Swing timer that steps the ClientEngine locally
 * until the next tick. Because connectPanel and printLog are static, a panel built with a
 * ConnectPanel must exist before any message is logged.
 */
package colony.client;

import syriZo.GridBagPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import tournament.MatchFactory;
import tournament.Result;
import tournament.Team;
import tournament.Tournament;
import tournament.TournamentFactory;
import tournament.Transcript;

/**
 * GUI Interface for client
 * displays status and connectivity options
 */
public class ClientPanel extends GridBagPanel implements ActionListener
{
	/**
	 * Shared by every instance and set only when a constructor is given a non-null ConnectPanel;
	 * printLog writes through it.
	 */
	protected static ConnectPanel connectPanel;
	/**
	 * Maps each team id, boxed as an Integer, to its Team; it is rebuilt from scratch for each
	 * tournament dump.
	 */
	private static HashMap teamsMap;
	protected JTabbedPane tabbedPane;
	protected JLabel connectionStatus, serverStatus, engineStatus;
	
	protected Tournament tournDisplay;
	protected BracketEngine bracketEngine;
	
	/**
	 * Set by setFailedConnection and cleared by setConnected; it only decides which text
	 * setDisconnected shows.
	 */
	protected boolean failed;

	public ClientEngine clientEngine;
	/**
	 * Fires every 10 ms on the Swing event thread and calls actionPerformed on this panel.
	 */
	private Timer timer = new Timer(10, this);
	private long clockCycles;
	/**
	 * Ticks left before the timer stops; resetSubticks refills it to 10.
	 */
	private int subticks;
	protected JLabel timeLabel;

	
	/**
	 * ActionPerformed serves to listen to ticks from the Timer timer.  Each tick advances the
	 * clock and the engine until the subticks run out, then the timer stops and waits.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		
		// The count drops before the test, so a refill of 10 gives nine local ticks. The value 10
		// becomes 9 and advances, and so on down to 1; the tenth firing reaches 0 and stops the
		// timer.
		subticks--;
		if (subticks > 0)
		{
			clockCycles +=1;
			timeLabel.setText(clockCycles + "");
			clientEngine.doClockTick();
		}
		else {
			timer.stop();
		}
	}
	
	/**
	 * Resets the interval that the timer waits (in essence!)
	 * @param nextTimeStamp
	 */	
	public void resetSubticks(long nextTimeStamp)
	{
		// The server's timestamp replaces the local count, so any drift from local ticking is
		// dropped at each server tick.
		clockCycles = nextTimeStamp;
		// After the timer restarts, an acknowledgement goes back to the server through the
		// client's thread.
		subticks = 10;
		timer.start();

		// throw an ack back to the server
		Client.clientThread.sendClockTickAck();
	}
	
	public void stopTimer(){
		timer.stop();
		timeLabel.setText("");
	}
	
///////////////////////////////////////////////////////////////////////////////
//  Server State
///////////////////////////////////////////////////////////////////////////////

	public void setServerStatus(String ss)
	{
		// Only a changed status is logged, so repeated status replies do not fill the log.
		if (!ss.equals(serverStatus.getText())) printLog("Server status: " + ss);
		serverStatus.setText(ss);
	}

///////////////////////////////////////////////////////////////////////////////
//  Engine State
///////////////////////////////////////////////////////////////////////////////

	public void setEngineStatus(String es)
	{
		if (!es.equals(engineStatus.getText())) printLog("Engine status: " + es);
		engineStatus.setText(es);
	}
	///////////////////////////////////////////////////////////////////////////////
	//  Tourn information
	///////////////////////////////////////////////////////////////////////////////

		public void setTournMatches(TournamentFactory tf,Vector tss,MatchFactory matches,Transcript transcript)
		{
			// Any earlier bracket is removed and stopped first, so only one Bracket tab exists at
			// a time.
			removeTournDisplay();
			bracketEngine = new BracketEngine();
			// The tournament is built around a fresh BracketEngine, which is later fed results
			// from the transcript and from match updates.
			tournDisplay = tf.createTournament("",bracketEngine,tss,matches);
			teamsMap = new HashMap();
			//create map pairs...team ids with team objects...we'll need this info!
			for (int i = 0; i < tss.size(); i++)
			{
				Team theTeam = (Team)tss.elementAt(i);
				
				teamsMap.put(new Integer(theTeam.getTeamId()),theTeam);
			}
			
			tournDisplay.startTournament();
			tabbedPane.add("Bracket", tournDisplay);
			
			//send match results to the engine so as to replay the match
			
			Result r;
			// Replays each result already in the transcript until nextEvent returns null, so a
			// client that joins mid-tournament sees the bracket as it stands.
			while((r=((Result)transcript.nextEvent()))!=null)
			{
				bracketEngine.receiveResult(r);
			}
			
			
		}
		
		
		public void removeTournDisplay(){
			// Does nothing when no bracket is shown, so setDisconnected and setTournMatches can
			// both call it every time.
			if (tournDisplay != null){
				tabbedPane.remove(tournDisplay);
				tournDisplay.stopTournament();
				tournDisplay = null;
			}
		}
		
///////////////////////////////////////////////////////////////////////////////
//  Connections
///////////////////////////////////////////////////////////////////////////////

	public void setConnected(String sa)
	{
		connectionStatus.setText("Connected to " + sa);
		printLog(connectionStatus.getText());

		connectPanel.setConnected();

		failed = false;
	}

///////////////////////////////////////////////////////////////////////////////
//  Connections
///////////////////////////////////////////////////////////////////////////////

	public void setFailedConnection()
	{
		failed = true;
	}

///////////////////////////////////////////////////////////////////////////////
//  Connections
///////////////////////////////////////////////////////////////////////////////

	public void setDisconnected()
	{
		if (failed) 
		{
			connectionStatus.setText("Connection failed.");
		}
		else
		{
			connectionStatus.setText("Not connected.");
		}
		printLog(connectionStatus.getText());

		connectPanel.setDisconnected();
		
		// The status labels go back to their startup texts; these setters also log the change.
		setServerStatus("No server");
		setEngineStatus("No engine");

		//clean up the tournDisplay
		removeTournDisplay();
		// Stops local ticking and blanks the match time shown.
		stopTimer();
	}

///////////////////////////////////////////////////////////////////////////////
//  Print Log
///////////////////////////////////////////////////////////////////////////////

	public static void printLog(String msg)
	{
		// Needs the static connectPanel to have been set by a constructor; before that this call
		// throws NullPointerException.
		connectPanel.printLog(msg);
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public ClientPanel(AboutPanel aboutPanel,ConnectPanel connectPanel)
	{
		super();

		tabbedPane = new JTabbedPane();

		// The tabbed pane spans all seven columns of row 0 and takes all spare space; the status
		// labels sit in row 1.
		addToGridBag(tabbedPane,0,0,7,1,0,0,1.0,1.0,2);

		if (aboutPanel != null) tabbedPane.add("About",aboutPanel);
		if (connectPanel != null) 
		{
			tabbedPane.add("Connect",connectPanel);
			ClientPanel.connectPanel = connectPanel;
			tabbedPane.setSelectedComponent(connectPanel);
		}
		
		addToGridBag(new JLabel("Server Status: "),1,1,1,1,20,0,0.0,0.0,2);
		serverStatus = new JLabel("No server");
		addToGridBag(serverStatus,2,1,1,1,20,0,0.0,0.0,2);

		addToGridBag(new JLabel("Engine Status: "),3,1,1,1,20,0,0.0,0.0,2);	
		engineStatus = new JLabel("No engine");
		addToGridBag(engineStatus,4,1,1,1,20,0,0.0,0.0,2);	
	
		connectionStatus = new JLabel("Not connected.");
		// The connection label in column 0 is the only row-1 item with horizontal weight, so it
		// takes the extra width.
		addToGridBag(connectionStatus,0,1,1,1,0,0,1.0,0.0,2);
		connectionStatus.setBorder(BorderFactory.createEtchedBorder());
		connectionStatus.setHorizontalAlignment(JLabel.CENTER);
		
		addToGridBag(new JLabel("Match Time:"), 5, 1, 1, 1, 0, 0, 0.0,0.0,5,2);
		timeLabel = new JLabel();
		addToGridBag(timeLabel, 6, 1, 1, 1, 0, 0, 0.0,0.0,5,2);
		
		tournDisplay = null;
	}
}
