package colony.server;

import colony.engine.Constants;

import commonThread.ObjectServerThread;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;

import tournament.Tournament;

//***************************************************************************
// GameServerThread
//************************************************************************//**
// Serves one game client: answers its status, tournament and game dump
// requests, and tells it to disconnect when the connection is ended here.

public class GameServerThread extends ObjectServerThread {

   //***** Private Member Data *********************************************
   private static final Serializable[] CLIENT_DISCONNECT_REQ = { Constants.CLIENT_DISCONNECT_REQ };
   private Serializable engineStatus;     // Engine status this client was last sent.

   //***** Protected Methods ***********************************************

   // Each message is written afresh: the stream is reset before it, so objects
   // that changed since an earlier message are not sent as back references.

   protected synchronized void output (Serializable[] buf, int len) throws IOException {
      if (buf[0].equals (Constants.ENGINE_STATUS_ACK)) engineStatus = buf[1];
      if (!terminate) ((ObjectOutputStream)outputStream).reset();
      super.output (buf, len);
   }

   protected void handleBuffer (Object[] buf, int len) throws IOException {
      Object tag = buf[0];
      if (tag.equals (Constants.SERVER_STATUS_REQ)) {
         Server.sendServerStatus();
      } else if (tag.equals (Constants.ENGINE_STATUS_REQ)) {
         Server.sendEngineStatus();
      } else if (tag.equals (Constants.TOURNAMENT_DUMP_REQ)) {
         Tournament t = Server.getTournament();
         // Without a running tournament there is nothing to show.
         if (t != null)
            output (new Serializable[] { Constants.TOURNAMENT_DUMP_ACK, t.getFactory(),
                                         t.getTeams(), t.getMatchFactory(),
                                         t.getTranscript() }, 5);
      } else if (tag.equals (Constants.GAME_DUMP_REQ)) {
         Server.engine.sendGameDump();
      } else if (tag.equals (Constants.CLOCK_TICK_ACK)) {
         // A client acks each clock tick; the engine status goes with the answer
         // when it changed since this client last heard it, e.g. a match began.
         Byte status = new Byte (Server.engine.getStatus());
         if (!status.equals (engineStatus))
            output (new Serializable[] { Constants.ENGINE_STATUS_ACK, status }, 2);
      } else if (tag.equals (Constants.SERVER_DISCONNECT_REQ)) {
         super.terminate();
      } else {
         error ("GameServerThread: unknown message " + tag);
      }
   }

   protected void error (String msg) {
      Server.printLog ("ERROR--" + msg);
   }

   //***** Public Methods **************************************************

   // End the connection, asking the client to disconnect first.

   public void terminate () {
      try {
         output (CLIENT_DISCONNECT_REQ, 1);
      } catch (IOException e) {}
      super.terminate();
   }

   //***** Constructors ****************************************************

   public GameServerThread (Socket socket, int maxRecvPacketLength, long timeout) {
      super (socket, maxRecvPacketLength, timeout);
   }
}
