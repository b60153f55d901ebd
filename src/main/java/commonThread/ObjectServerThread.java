/*
 * Serves one accepted socket using the same framing: an Integer count followed by that many
 * serialized objects, passed to the subclass's handleBuffer. getConnection only wraps the streams
 * of the socket given to the constructor, and returns false when that socket is null. run loops
 * while terminate is unset and a packet has arrived within timeout milliseconds. Any exception,
 * including one from handleBuffer, calls terminate and ends the loop, after which the connection
 * is closed. output writes a packet under the object's lock and lets I/O errors reach its caller.
 */
package commonThread;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;

public abstract class ObjectServerThread extends ServerThread {

  protected boolean getConnection() {
    if (socket != null) {
      try {
        inputStream = socket.getInputStream();
        outputStream = new ObjectOutputStream(socket.getOutputStream());
        return true;
      }
      catch (IOException e) {
        error("ObjectServerThread.getConnection: " + e.toString());
      }
    }
    return false;
  }

  protected synchronized void output(Serializable buf[], int len) throws IOException {
    ObjectOutputStream objectOutputStream = (ObjectOutputStream) outputStream;
    if (objectOutputStream != null && !terminate) {
      objectOutputStream.writeObject(new Integer(len));
      for (int i = 0; i < len; i++) {
        objectOutputStream.writeObject(buf[i]);
      }
      objectOutputStream.flush();
    }
  }

  protected abstract void handleBuffer(Object buf[], int len) throws IOException;

  public void run() {
    long currentTime = System.currentTimeMillis();
    ObjectInputStream objectInputStream;
    try {
      objectInputStream = new FilteredObjectInputStream(inputStream);
    }
    catch (IOException e) {
      error("ObjectServerThread.run: " + e.toString());
      return;
    }
    Object buf[] = new Object[maxRecvPacketLength];
    int count;
    // Stops once no packet has arrived for longer than timeout
    while (!terminate && System.currentTimeMillis() - currentTime <= timeout) {
      try {
        if (inputStream.available() == 0) {
          Thread.sleep(1);
          continue;
        }

        count = ( (Integer) objectInputStream.readObject()).intValue();
        for (int i = 0; i < count; i++) {
          buf[i] = objectInputStream.readObject();
        }

        handleBuffer(buf, count);
        // Resetting the clock after each handled packet makes timeout an idle limit rather than a
        // limit on total session length.
        currentTime = System.currentTimeMillis();
      }
      catch (Exception e) {
        error("ObjectServerThread.run: " + e.toString());
        terminate();
      }
    }
    closeConnection();
  }

  protected ObjectServerThread(Socket socket, int maxRecvPacketLength,
                               long timeout) {
    super(socket, maxRecvPacketLength, timeout);
  }
}
