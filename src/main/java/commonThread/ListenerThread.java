package commonThread;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Accepts clients on a port and gives each a thread from its factory. At most
 * maxClients are served: when a new client comes, the oldest one is let go.
 */
public class ListenerThread extends Thread {
  private ServerSocket serverSocket;
  private int maxClients;
  private ServerThreadFactory factory;
  private Vector threads = new Vector();
  private volatile boolean terminate;

  public void run() {
    while (!terminate && serverSocket != null) {
      try {
        Socket socket = serverSocket.accept();
        ServerThread thread = factory.createServerThread(socket);
        if (thread.getConnection()) {
          add(thread);
        }
        else {
          socket.close();
        }
      }
      catch (IOException e) {
        if (!terminate) {
          System.err.println("ListenerThread.run: " + e.toString());
        }
      }
    }
  }

  private synchronized void add(ServerThread thread) {
    prune();
    if (threads.size() >= maxClients) {
      ((ServerThread) threads.remove(0)).terminate();
    }
    threads.add(thread);
    thread.start();
  }

  // Drops the threads whose connection has ended.
  private void prune() {
    for (int i = threads.size() - 1; i >= 0; i--) {
      if (!((ServerThread) threads.elementAt(i)).isAlive()) {
        threads.remove(i);
      }
    }
  }

  // Sends the first len slots of msg to every connected client; a client that
  // cannot be written to is let go.
  public synchronized void broadcast(Serializable msg[], int len) {
    prune();
    for (int i = threads.size() - 1; i >= 0; i--) {
      ServerThread thread = (ServerThread) threads.elementAt(i);
      try {
        thread.output(msg, len);
      }
      catch (IOException e) {
        thread.terminate();
        threads.remove(i);
      }
    }
  }

  // Stops accepting and lets every client go.
  public synchronized void terminate() {
    terminate = true;
    try {
      if (serverSocket != null) {
        serverSocket.close();
      }
    }
    catch (IOException e) {
    }
    for (int i = 0; i < threads.size(); i++) {
      ((ServerThread) threads.elementAt(i)).terminate();
    }
    threads.clear();
  }

  public ListenerThread(int port, int maxClients, ServerThreadFactory factory) {
    this.maxClients = maxClients;
    this.factory = factory;
    try {
      serverSocket = new ServerSocket();
      serverSocket.setReuseAddress(true);
      serverSocket.bind(new InetSocketAddress(port));
    }
    catch (IOException e) {
      System.err.println("ListenerThread: port " + port + ": " + e.toString());
      serverSocket = null;
    }
  }
}
