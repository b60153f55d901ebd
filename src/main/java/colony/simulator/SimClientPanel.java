/*
 * Builds the simulator's content pane: a GamePanel added to the inherited tabbed pane, and a
 * SimEngine driving it, which SimClient later takes from clientEngine.
 */
package colony.simulator;

import colony.client.ClientPanel;
import colony.client.UserInterface;
import colony.gui2d.GamePanel;

//***************************************************************************
// SimClientPanel
//************************************************************************//**
// GUI building block for the simulator.

public class SimClientPanel extends ClientPanel {

   //***** Private Member Data *********************************************
   private UserInterface uiPanel;      // Game display panel.

   //***** Public Methods **************************************************

   public void doClockTick (long clockCycles) {
      // SimEngine calls this after each tick, passing its cycle count for display.
      timeLabel.setText (clockCycles + "");
   }

   //***** Constructors ****************************************************

   public SimClientPanel () {
      super (null, null);
      uiPanel = new GamePanel();
      tabbedPane.add (uiPanel);
      // Must follow the creation of uiPanel, since SimEngine is handed that panel.
      clientEngine = new SimEngine (uiPanel, this);
   }

}
