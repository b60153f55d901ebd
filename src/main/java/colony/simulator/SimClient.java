package colony.simulator;

import colony.client.ClientEngine;
import colony.engine.MapFactory;
import colony.engine.PaleRiverMap;
import colony.engine.PaleRiverMapFactory;

import syriZo.CommonFrame;

import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import tournament.Match;
import tournament.Team;

//***************************************************************************
// SimClient
//************************************************************************//**
// Runs a single local match between the teams listed in the simulator
// configuration, on the preliminary map.

public class SimClient extends CommonFrame implements Runnable {

   //***** Private Member Data *********************************************
   private ClientEngine engine;           // ClientEngine for this simulator.
   private Match match;                   // Match to simulate.
   private SimClientPanel clientPanel;    // Panel used to display the simulation.

   //***** Runnable ********************************************************

   // Run the ClientEngine in a separate thread.

   public void run () {
      // Runs on the thread started at the end of the constructor. The match is printed once
      // startEngine returns.
      engine.startEngine (match);
      System.out.println (match.toString());
   }

   //***** Window Events ***************************************************

   // Override the default WindowListener methods.

   public void windowClosing (WindowEvent evt) {
      // Stops the engine before the frame closes.
      engine.stopEngine();
      super.windowClosing (evt);
   }

   //***** Main method *****************************************************

   public static void main (String[] args) {
      new SimClient();
   }

   //***** Constructors ****************************************************

   public SimClient () {

      // Set up the GUI.

      super ("Colony Local Client", 100, 100, 800, 600);
      center();
      clientPanel = new SimClientPanel();
      setContentPane (clientPanel);
      // Uses the engine the panel created, so run and windowClosing act on the same SimEngine that
      // drives the display.
      engine = clientPanel.clientEngine;
      show();

      // Read contestents and build a Match between them.

      Vector teams = SimReader.readTeams();
      // Fewer than two teams, or a failed map load, ends the program with status 1.
      if (teams.size() < 2) {
         System.err.println ("You must enter at least two teams into conf/sim.conf");
         System.exit (1);
      }
      MapFactory mapFactory = new PaleRiverMapFactory();
      PaleRiverMap map = null;
      try {
         // The cast requires the factory to return a PaleRiverMap.
         map = (PaleRiverMap)mapFactory.createMap ("preliminary.map");
      } catch (Exception e) {
         System.err.println ("Error creating map: " + e.toString());
         System.exit (1);
      }
      // Fully qualified because the imported tournament.Match is only the field type.
      match = new colony.tourn.Match
              ("Single Match", 0, map);
      Iterator i = teams.iterator();
      while (i.hasNext()) match.addTeam ((Team)i.next());
      // Started last, after every team has been added to the match.
      new Thread (this).start();
   }

}
