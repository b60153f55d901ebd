package commonThread;

import java.net.Socket;

/**
 * Makes the thread that serves a client a ListenerThread has accepted.
 */
public interface ServerThreadFactory {
  ServerThread createServerThread(Socket socket);
}
