package commonThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

/**
 * The server's end of one client connection: the socket, its streams, and the
 * idle time after which run() gives up on a client that sends nothing.
 */
public abstract class ServerThread extends Thread {
  protected Socket socket;
  protected InputStream inputStream;
  protected OutputStream outputStream;
  protected volatile boolean terminate;
  protected int maxRecvPacketLength;
  protected long timeout;

  protected abstract boolean getConnection();

  protected abstract void output(Serializable buf[], int len) throws IOException;

  protected void error(String message) {
    System.err.println(message);
  }

  // Ends the run loop; the connection is closed as run() returns.
  public void terminate() {
    terminate = true;
  }

  protected boolean closeConnection() {
    try {
      socket.close();
      return true;
    }
    catch (IOException e) {
      error("ServerThread.closeConnection: " + e.toString());
    }
    return false;
  }

  protected ServerThread(Socket socket, int maxRecvPacketLength, long timeout) {
    this.socket = socket;
    this.maxRecvPacketLength = maxRecvPacketLength;
    this.timeout = timeout;
  }
}
