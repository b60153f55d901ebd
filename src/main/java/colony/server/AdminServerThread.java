package colony.server;

import colony.engine.Constants;
import colony.engine.Engine;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

//***************************************************************************
// AdminServerThread
//************************************************************************//**
// Serves the admin client: maps each of its requests to Server's calls. The
// lists are answered with [*_ACK, Vector]: the teams (sorted by number), map
// types, tournament types and transcripts. Commands are answered with the
// server and engine status. Anything else is served as for a game client.

public class AdminServerThread extends GameServerThread {

   protected void handleBuffer (Object[] buf, int len) throws IOException {
      Object tag = buf[0];
      if (tag.equals (Constants.REFRESH_TEAMS_REQ)) Server.refreshTeams();
      if (tag.equals (Constants.REFRESH_MAPS_REQ)) Server.refreshMaps();
      if (tag.equals (Constants.REFRESH_TOURN_TYPES_REQ)) Server.refreshTournTypes();
      if (tag.equals (Constants.REFRESH_TRANSCRIPTS_REQ)) Server.refreshTranscripts();

      if (tag.equals (Constants.TEAMS_REQ) || tag.equals (Constants.REFRESH_TEAMS_REQ)) {
         Vector teams = new Vector();
         for (Iterator i = new TreeSet (Server.getTeams()).iterator(); i.hasNext();)
            teams.add (Server.resolveTeam ((Integer)i.next()));
         output (new Serializable[] { Constants.TEAMS_ACK, teams }, 2);
      } else if (tag.equals (Constants.MAPS_REQ) || tag.equals (Constants.REFRESH_MAPS_REQ)) {
         output (new Serializable[] { Constants.MAPS_ACK, new Vector (Server.getMaps()) }, 2);
      } else if (tag.equals (Constants.TOURN_TYPES_REQ)
                 || tag.equals (Constants.REFRESH_TOURN_TYPES_REQ)) {
         output (new Serializable[] { Constants.TOURN_TYPES_ACK,
                                      new Vector (Server.getTournTypes()) }, 2);
      } else if (tag.equals (Constants.TRANSCRIPTS_REQ)
                 || tag.equals (Constants.REFRESH_TRANSCRIPTS_REQ)) {
         Vector transcripts = Server.getTranscripts();
         output (new Serializable[] { Constants.TRANSCRIPTS_ACK,
                                      transcripts == null ? new Vector() : transcripts }, 2);
      } else if (tag.equals (Constants.START_TOURNAMENT_REQ)) {
         // [tag, tournament type, Vector of Integer team numbers, map type, map name]
         if (Server.getTournament() != null) {
            Server.printLog ("Tournament already running; stop it first.");
         } else {
            Vector numbers = (Vector)buf[2];
            Vector teams = new Vector();
            for (int i = 0; i < numbers.size(); i++) {
               Object team = Server.resolveTeam ((Integer)numbers.elementAt (i));
               if (team != null) teams.add (team);
            }
            try {
               Server.startTournament ((String)buf[1], teams, (String)buf[3], (String)buf[4]);
            } catch (RuntimeException e) {
               // e.g. a map that cannot be read
               Server.printLog ("ERROR--startTournament: " + e.toString());
            }
         }
         sendStatus();
      } else if (tag.equals (Constants.STOP_ENGINE_REQ)) {
         Server.stopEngine();
         sendStatus();
      } else if (tag.equals (Constants.PAUSE_ENGINE_REQ)) {
         Server.pauseEngine();
         sendStatus();
      } else if (tag.equals (Constants.RESUME_ENGINE_REQ)) {
         Server.resumeEngine();
         sendStatus();
      } else if (tag.equals (Constants.PLAY_TRANSCRIPT_REQ)) {
         // [tag, transcript name]; it plays only on an idle engine.
         try {
            Server.engine.playTranscript (Engine.readTranscript ((String)buf[1]));
            if (Server.engine.getStatus() == Engine.PLAYING) {
               Server.printLog ("Playing transcript " + buf[1]);
               Server.playTranscript();
            }
         } catch (Exception e) {
            Server.printLog ("ERROR--playTranscript " + buf[1] + ": " + e.toString());
         }
         sendStatus();
      } else if (tag.equals (Constants.TERMINATE_SERVER_REQ)) {
         // A running tournament is stopped, and its transcript logged, first.
         if (Server.getTournament() != null) Server.stopEngine();
         Server.terminate();
      } else {
         super.handleBuffer (buf, len);
      }
   }

   private void sendStatus () {
      Server.sendServerStatus();
      Server.sendEngineStatus();
   }

   public AdminServerThread (Socket socket, int maxRecvPacketLength, long timeout) {
      super (socket, maxRecvPacketLength, timeout);
   }
}
