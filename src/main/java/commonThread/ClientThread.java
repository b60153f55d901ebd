package commonThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to a server on a thread of its own: connect() opens it and, once open, starts the
 * receiving loop (run, in a subclass), which ends when terminate() is called or output fails.
 */
public abstract class ClientThread extends Thread {
  protected Socket socket;
  protected String hostname;
  protected int portNumber;
  protected InputStream inputStream;
  protected OutputStream outputStream;
  protected boolean terminate;
  protected int maxRecvPacketLength;

  /**
   * Opens socket and streams; false when the server cannot be reached.
   */
  protected abstract boolean getConnection();

  /**
   * Connects, then starts this thread; false when the connection failed.
   */
  public boolean connect() {
    if (!getConnection()) {
      return false;
    }
    start();
    return true;
  }

  /**
   * Closes the socket; false when there was none open.
   */
  protected boolean closeConnection() {
    if (socket == null) {
      return false;
    }
    try {
      socket.close();
    }
    catch (IOException e) {
      error("ClientThread.closeConnection: " + e.toString());
    }
    socket = null;
    outputStream = null;
    return true;
  }

  /**
   * Asks the receiving loop to end.
   */
  public synchronized void terminate() {
    terminate = true;
  }

  protected void print(String message) {
    System.out.println(message);
  }

  protected void error(String message) {
    System.err.println(message);
  }

  public ClientThread(String hostname, int portNumber, int maxRecvPacketLength) {
    this.hostname = hostname;
    this.portNumber = portNumber;
    this.maxRecvPacketLength = maxRecvPacketLength;
    terminate = false;
  }
}
