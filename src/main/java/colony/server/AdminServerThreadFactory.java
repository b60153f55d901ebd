package colony.server;

import commonThread.ServerThread;
import commonThread.ServerThreadFactory;

import java.net.Socket;

//***************************************************************************
// AdminServerThreadFactory
//************************************************************************//**
// Makes the threads serving admin clients, with no idle timeout.

public class AdminServerThreadFactory implements ServerThreadFactory {

   public ServerThread createServerThread (Socket socket) {
      return new AdminServerThread (socket, 8, Long.MAX_VALUE);
   }
}
