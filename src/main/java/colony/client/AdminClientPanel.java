/*
 * Builds the admin client's tournament tab and turns its selections into requests to the server.
 * The connection thread fills the two combo boxes and the team list from the server's list replies
 * through setTeams and setItems. The team list shows display strings, while teamNumbers keeps the
 * matching team ids at the same indices, so a selected row can be mapped back to its id. The Start
 * button sends one START_TOURNAMENT_REQ message, and every other button sends each of its tags as
 * a separate one-slot message.
 */
package colony.client;

import colony.engine.Constants;

import syriZo.GridBagPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import tournament.Team;

/**
 * The admin client's panel: connection, the controls that start a tournament
 * (tournament type, teams, map type, map name), Stop, Pause, Resume, and the
 * transcripts
 */
public class AdminClientPanel extends ClientPanel
{
	JComboBox tournTypes = new JComboBox(), mapTypes = new JComboBox();
	DefaultListModel teams = new DefaultListModel();
	JList teamsList = new JList(teams);
	/**
	 * Holds a team id at the same index as its display string in teams, so row i of teamsList
	 * stands for the id at teamNumbers.elementAt(i).
	 */
	private Vector teamNumbers = new Vector();
	private JTextField mapName = new JTextField("preliminary.map");
	private GridBagPanel tournPanel = new GridBagPanel();

///////////////////////////////////////////////////////////////////////////////
//  Lists from the server
///////////////////////////////////////////////////////////////////////////////

	public void setTeams(Vector v)
	{
		// Both lists are cleared and refilled together so they stay the same length. For example,
		// teams 3 and 7 give row 0 "3: name" with Integer 3 at index 0.
		teams.clear();
		teamNumbers.clear();
		for (int i = 0; i < v.size(); i++)
		{
			Team team = (Team)v.elementAt(i);
			teams.addElement(team.getTeamId() + ": " + team.getTeamName());
			teamNumbers.add(new Integer(team.getTeamId()));
		}
	}

	/**
	 * Replaces every item in the box. The thread calls this for both the map type box and the
	 * tournament type box.
	 */
	public void setItems(JComboBox box,Vector v)
	{
		box.removeAllItems();
		for (int i = 0; i < v.size(); i++) box.addItem(v.elementAt(i));
	}

///////////////////////////////////////////////////////////////////////////////
//  Requests
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Starts a tournament of the selected teams, in list order
	 */
	void startTournament()
	{
		int[] selected = teamsList.getSelectedIndices();
		Vector numbers = new Vector();
		// getSelectedIndices returns rows in ascending order. For example, rows [0,2] with
		// teamNumbers [3,7,9] give [3,9]. No selection sends an empty Vector.
		for (int i = 0; i < selected.length; i++) numbers.add(teamNumbers.elementAt(selected[i]));
		// The slots are: tag, tournament type, team ids, map type and map name. A combo box with
		// no items yields null from getSelectedItem.
		AdminClient.send(new Serializable[] {Constants.START_TOURNAMENT_REQ,(Serializable)tournTypes.getSelectedItem(),numbers,(Serializable)mapTypes.getSelectedItem(),mapName.getText()});
	}

	/**
	 * A button sending the given requests
	 */
	private void addButton(String label,int x,final String[] tags)
	{
		JButton button = new JButton(label);
		button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// A null tags array marks the Start button. Refresh therefore sends four
					// separate messages, in array order.
					if (tags == null) startTournament();
					else for (int i = 0; i < tags.length; i++) AdminClient.send(new Serializable[] {tags[i]});
				}
			}
		);
		// Every button goes on row 4 at column x. That row sits under the controls, which span
		// columns 1 to 6.
		tournPanel.addToGridBag(button,x,4,1,1,0,0,0.0,0.0,5);
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public AdminClientPanel()
	{
		super(new AboutPanel("Colony Admin Client"),new ConnectPanel());

		tournPanel.addToGridBag(new JLabel("Tournament type:"),0,0,1,1,0,0,0.0,0.0,5);
		// Each control spans six columns so that it lines up over the six buttons of row 4.
		tournPanel.addToGridBag(tournTypes,1,0,6,1,0,0,1.0,0.0,5);
		tournPanel.addToGridBag(new JLabel("Teams:"),0,1,1,1,0,0,0.0,0.0,5);
		tournPanel.addToGridBag(new JScrollPane(teamsList),1,1,6,1,0,0,1.0,1.0,5);
		tournPanel.addToGridBag(new JLabel("Map type:"),0,2,1,1,0,0,0.0,0.0,5);
		tournPanel.addToGridBag(mapTypes,1,2,6,1,0,0,1.0,0.0,5);
		tournPanel.addToGridBag(new JLabel("Map name:"),0,3,1,1,0,0,0.0,0.0,5);
		tournPanel.addToGridBag(mapName,1,3,6,1,0,0,1.0,0.0,5);

		addButton("Start",1,null);
		addButton("Stop",2,new String[] {Constants.STOP_ENGINE_REQ});
		addButton("Pause",3,new String[] {Constants.PAUSE_ENGINE_REQ});
		addButton("Resume",4,new String[] {Constants.RESUME_ENGINE_REQ});
		addButton("Refresh",5,new String[] {Constants.REFRESH_TEAMS_REQ,Constants.REFRESH_MAPS_REQ,Constants.REFRESH_TOURN_TYPES_REQ,Constants.REFRESH_TRANSCRIPTS_REQ});
		addButton("Terminate server",6,new String[] {Constants.TERMINATE_SERVER_REQ});

		tabbedPane.add("Tournament",tournPanel);
		tabbedPane.add("Transcripts",new TranscriptPanel());
	}
}
