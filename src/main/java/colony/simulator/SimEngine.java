package colony.simulator;

import colony.client.ClientEngine;
import colony.client.UserInterface;

import java.awt.event.ActionEvent;

//***************************************************************************
// SimEngine
//************************************************************************//**
// Client engine for the simulator: on each clock tick it also updates the
// user interface and the simulator panel's clock display.

public class SimEngine extends ClientEngine {

   //***** Private Member Data *********************************************
   private SimClientPanel clientPanel;

   //***** Public Methods **************************************************

   public synchronized void actionPerformed (ActionEvent evt) {
      // Order matters: the UI ticks before the base engine runs, and the panel clock shows
      // clockCycles after super has handled the event. The whole sequence holds this engine's
      // lock.
      uiPanel.doClockTick();
      super.actionPerformed (evt);
      clientPanel.doClockTick (clockCycles);
   }

   //***** Constructors ****************************************************

   public SimEngine (UserInterface uiPanel, SimClientPanel clientPanel) {
      super (uiPanel);
      this.clientPanel = clientPanel;
   }

}
