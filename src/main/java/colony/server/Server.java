package colony.server;

import colony.engine.Constants;
import colony.engine.Engine;
import colony.engine.MapFactory;
import colony.tourn.MatchFactory;

import commonThread.ListenerThread;

import file.ListReader;
import file.LogFile;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import tournament.Team;
import tournament.Tournament;
import tournament.TournamentFactory;

/**
 * All state is static. Constructing a Server opens the log, reads the configuration and starts
 * both listeners, then blocks until terminate() is called.
 */
public class Server {

   //***** Private Member Data *********************************************
   private static ListenerThread gameClientListener;    // Listens for game-clients.
   private static ListenerThread adminClientListener;   // Listens for admin-clients.
   private static Tournament tournament;                // Tournament that is running.
   private static Object sync = new Object();            // Used to terminate the server.
   private static BufferedWriter serverLogHandle;       // Handle for server log-file.
   private static Byte status;
   private static HashMap teams;                        // Set of teams participating in tournament.
   private static HashMap mapFactories;                 // Set of maps to use in tournament.
   private static HashMap tournFactories;               // Set of tournament types.
   private static Vector transcripts;                   // list of transcript files.
   private static HashMap members;                      // Members eligible for tournament.

   public static Engine engine;                   // Colony game engine.

   // These arrays contain the actual messages that are sent to clients to
   // inform them of the engine and server status. On creation, the fixed
   // data elements of these arrays are set. Whenever a status message is
   // sent, the status data element is stuffed and the entire array sent
   // to the client.

   private static Serializable[] engineStatusMessage;    // Informs clients of status of game engine.
   private static Serializable[] serverStatusMessage;    // Informs clients of status of server.

   //***** Public Static Methods *******************************************

   // Inform all clients of the engine status.

   public static void sendEngineStatus () {
      // Slot 0 holds the fixed ENGINE_STATUS_ACK tag set by the constructor. Only slot 1 is
      // refreshed, so this must run after construction.
      engineStatusMessage[1] = new Byte (engine.getStatus());
      gameBroadcast (engineStatusMessage);
      adminBroadcast (engineStatusMessage);
   }

   // Inform all clients of the server status.

   public static void sendServerStatus () {
      serverStatusMessage[1] = status;
      gameBroadcast (serverStatusMessage);
      adminBroadcast (serverStatusMessage);
   }

   // Broadcast a message to clients connected via the gameClientListener.

   public static void gameBroadcast (Serializable[] msgBlock) {
      // Sends the whole array, tag and data together.
      gameClientListener.broadcast (msgBlock, msgBlock.length);
   }

   /**
    * Passes msgSize through in place of the array length.
    */
   public static void gameBroadcast (Serializable[] msgBlock, int msgSize) {
      gameClientListener.broadcast (msgBlock, msgSize);
   }

   // Broadcast a message to clients connected via the adminClientListener.

   public static void adminBroadcast (Serializable[] msgBlock) {
      adminClientListener.broadcast (msgBlock, msgBlock.length);
   }

   // Terminate the server.

   public static void terminate () {
      // notifyAll needs the sync monitor held. It wakes the constructor's wait, which then
      // terminates both listeners.
      synchronized (sync) {
         sync.notifyAll();
      }
   }

   // Return the set of team numbers.

   public static Set getTeams () { return teams.keySet(); }
   /**
    * Keys are the map type names that startTournament looks up as mapType.
    */
   public static Set getMaps () { return mapFactories.keySet(); }

   // Return the team associated with a number.

   public static Team resolveTeam (Integer teamNum) {
      // Returns null when no team has that number.
      return (Team)teams.get (teamNum);
   }

   public static void refreshTeams () {
      // Teams are built from members, so members must be read first, as the constructor does.
      teams = TeamReader.readTeams (members);
   }

   // Re-read active maps.

   public static void refreshMaps () {
      // Replaces the whole table rather than merging into it.
      mapFactories = MapFactoryReader.readMapFactories();
   }

   /**
    * Keys are the names that startTournament looks up as tournType.
    */
   public static Set getTournTypes () { return tournFactories.keySet(); }

   // Re-read active tournament types.

   public static void refreshTournTypes () {
      tournFactories = TournamentFactoryReader.readTournamentFactories();
   }

   // Return list of transcripts.

   public static Vector getTranscripts () { return transcripts; }

   // Re-read active transcripts.

   public static void refreshTranscripts () {
      try {
         // On failure transcripts keeps its previous value, which is null if this was the first
         // read.
         transcripts = ListReader.readList ("conf/transcripts.conf");
      } catch (Exception e) { printLog ("ERROR--Server.refreshTranscripts: " + e.toString()); }
   }

   // Print a message to the server log.

   public static void printLog (String msg) {
      try {
         // The console copy is printed before the timestamp is added, so only the log file is
         // timestamped.
         System.out.println (msg);
         msg = "[" + new Date (System.currentTimeMillis()).toString() + "] "
                 + msg + "\n";
         serverLogHandle.write (msg, 0, msg.length());
         // Flushing each message keeps the file current if the process exits abruptly.
         serverLogHandle.flush();
      } catch (IOException e) {
         // Write failures go to stderr only, since the log itself is what failed.
         System.err.println ("Server.printLog: " + e.toString());
      }
   }

   // Start a new tournament.

   public static void startTournament (String tournType,
                                       Vector teams,
                                       String mapType,
                                       String mapName) {
      MatchFactory matchFactory;       // Used to create matches.
      MapFactory mapFactory;     // Used to build map.
      TournamentFactory tournFactory;  // Used to build the tournament.

      mapFactory = (MapFactory)mapFactories.get (mapType);
      if (mapFactory == null) {
         printLog ("Illegal map type: " + mapType);
         return;
      }
      // The map is built before the tournament type is checked, so an illegal tournType still
      // costs one map load.
      matchFactory = new MatchFactory (mapFactory.createMap (mapName));
      tournFactory = (TournamentFactory)tournFactories.get (tournType);
      if (tournFactory == null) {
         printLog ("Illegal tournament type: " + tournType);
         return;
      }
      tournament = tournFactory.createTournament
              ("6.370 Tournament", engine, teams, matchFactory);
      // Status changes here, but clients only learn of it through sendServerStatus.
      status = Constants.SERVER_PLAYING_TOURNAMENT;
      tournament.startTournament();
   }

   public static Tournament getTournament () { return tournament; }

   // Set the server status to play transcript.

   public static void playTranscript () {
      status = Constants.SERVER_PLAYING_TRANSCRIPT;
   }

   // Stop the running tournament or transcript and update the server status.

   public static void stopEngine () {
      // With a tournament running, the tournament is stopped and engine.stopEngine is not called
      // directly. The string returned by stopTournament is logged as the transcript.
      if (tournament != null) {

         printLog ("Tournament transcript:\n");
         printLog (tournament.stopTournament());
         tournament = null;

      } else {
         engine.stopEngine();
      }
      // Status returns to idle on both paths.
      status = Constants.SERVER_IDLE;
   }

   public static void pauseEngine () {
      engine.pauseEngine();
   }

   public static void resumeEngine () {
      engine.resumeEngine();
   }

   //***** Main method *****************************************************

   public static void main (String[] args) {
      // The constructor blocks until terminate(), so main returns only after shutdown.
      new Server();
   }

   //***** Constructors ****************************************************

   public Server () {
      // Initialize the log file.

      serverLogHandle = LogFile.getLogHandle ("logs/server-log");
      // Later printLog calls write to this handle, so the server exits with status 1 without it.
      if (serverLogHandle == null) {
         System.err.println ("Server.<init>: Could not open server log.");
         System.exit(1);
      }

      // Initialize status messages. These are arrays of data which is sent
      // to the clients informing them of the current state of the server.

      engineStatusMessage = new Serializable[2];
      // Only the fixed tags are set once here. The send methods fill slot 1 on each call.
      engineStatusMessage[0] = Constants.ENGINE_STATUS_ACK;
      serverStatusMessage = new Serializable[2];
      serverStatusMessage[0] = Constants.SERVER_STATUS_ACK;

      // Other initialisation

      engine = new Engine (this);
      status = Constants.SERVER_IDLE;
      // Must precede refreshTeams, which reads members.
      members = MemberReader.readMembers();
      refreshTeams();
      refreshMaps();
      refreshTournTypes();
      refreshTranscripts();

      // Start the listeners.

      gameClientListener = new ListenerThread
              (2222,
               100,
               new GameServerThreadFactory());
      adminClientListener = new ListenerThread
              (2223,
               1,
               new AdminServerThreadFactory());
      // Listeners start only after configuration and status arrays are ready, so client threads
      // never see them unset. Game clients use port 2222, admin clients port 2223.
      gameClientListener.start();
      adminClientListener.start();
      printLog ("6.370 server started.");

      // Wait for signal to terminate the server.

      synchronized (sync) {
         // A single wake-up, from notify or interrupt, falls through to shutdown.
         try {
            sync.wait();
         } catch (InterruptedException e) { System.err.println (e.toString()); }
      }

      gameClientListener.terminate();
      adminClientListener.terminate();
   }

}
