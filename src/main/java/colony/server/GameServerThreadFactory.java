package colony.server;

import commonThread.ServerThread;
import commonThread.ServerThreadFactory;

import java.net.Socket;

//***************************************************************************
// GameServerThreadFactory
//************************************************************************//**
// Makes the threads serving game clients. A client that sends nothing stays
// connected: there is no idle timeout.

public class GameServerThreadFactory implements ServerThreadFactory {

   public ServerThread createServerThread (Socket socket) {
      return new GameServerThread (socket, 8, Long.MAX_VALUE);
   }
}
