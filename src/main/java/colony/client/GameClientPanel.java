package colony.client;

import colony.gui2d.GamePanel;

/**
 * extends client panel to include things specific to the
 * game execution UI
 */
public class GameClientPanel extends ClientPanel
{

	public static UserInterface uiPanel;
	private boolean gamePanelAdded;
	
//////////////////////////////////////////////////////////////////////////////

	public void setServerStatus(String ss)
	{
		// a tournament started since: ask for its bracket
		if (ss.equals("Playing tournament") && serverStatus.getText().equals("Idle")) GameClient.getThread().sendTournamentDumpReq();
		super.setServerStatus(ss);
	}

	public void setEngineStatus(String es)
	{
		super.setEngineStatus(es);
		
		if (es.equals("No engine"))
		{
			// remove the game panel
			removeGamePanel();
		}
		else
			if (es.equals("Idle"))
			{
				// remove the game panel
				removeGamePanel();
				clientEngine.stopEngine();
			}
			else if (es.equals("Playing tournament") || es.equals("Playing transcript"))
			{
				// add the game panel
				addGamePanel();
			}
			else if (es.equals("Paused tournament") || es.equals("Paused transcript"))
			{
				//nothing changes for these states
			}
	}

	public void removeGamePanel(){
		if(gamePanelAdded)
		{
			tabbedPane.remove(uiPanel);
			gamePanelAdded = false;
		}
	}
	
	public void addGamePanel()
	{
		if(!gamePanelAdded)
		{
			tabbedPane.add("Game",uiPanel);
			gamePanelAdded = true;
		}
	}
///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public GameClientPanel()
	{
		super(new AboutPanel("Colony Game Client"),new GameConnectPanel());
		
		uiPanel = new GamePanel();
		clientEngine = new ClientEngine(uiPanel);
		
		gamePanelAdded = false;
	}
}
