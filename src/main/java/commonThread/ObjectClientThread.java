/*
 * Opens a client socket and exchanges packets of serialized objects, each framed as an Integer
 * count followed by that many objects. getConnection must succeed before run or output, since it
 * stores the raw input stream and the ObjectOutputStream that output casts back. run polls for
 * packets and hands each to the subclass's handleBuffer. output is synchronized so that concurrent
 * senders don't interleave packets. An I/O failure on either side sets the shared terminate flag,
 * which ends the read loop and stops further sends.
 */
package commonThread;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.Socket;

public abstract class ObjectClientThread extends ClientThread {
  protected boolean getConnection() {
    try {
      socket = new Socket(hostname, portNumber);
      inputStream = socket.getInputStream();
      // Created here because the ObjectOutputStream constructor writes a stream header, which the
      // peer's ObjectInputStream must read before it can be built.
      outputStream = new ObjectOutputStream(socket.getOutputStream());
      return true;
    }
    catch (IOException e) {
      error("ObjectClientThread.getConnection: " + e.toString() );
    }
    return false;
  }

  protected abstract void handleBuffer(Object buf[], int len);

  public void run() {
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
    while (!terminate) {
      try {
        if (inputStream.available() == 0) {
          Thread.sleep(1);
          continue;
        }

        // Each packet is an Integer count followed by that many objects
        count = ( (Integer) objectInputStream.readObject()).intValue();
        // With maxRecvPacketLength 256, a count of 300 would overrun buf, so it is thrown as a
        // StreamCorruptedException and the IOException handler stops the loop.
        if (count > buf.length) {
          throw new StreamCorruptedException("packet of " + count + " objects");
        }
        for (int i = 0; i < count; i++) {
          buf[i] = objectInputStream.readObject();
        }
        handleBuffer(buf, count);
      }
      catch (IOException e) {
        // Past a packet that can't be read, the rest of the stream can't be trusted either
        error("ObjectClientThread.run: " + e.toString());
        terminate = true;
      }
      catch (ClassCastException e) {
        error("ObjectClientThread.run:1: " + e.toString());
        e.printStackTrace();
      }
      catch (Exception e) {
        error("ObjectClientThread.run: " + e.toString());
        e.printStackTrace();
      }
    }
    closeConnection();
  }

  public synchronized void output(Serializable buf[], int len) {
    ObjectOutputStream objectOutputStream = (ObjectOutputStream) outputStream;
    if (objectOutputStream != null && !terminate) {
      try {
        objectOutputStream.writeObject(new Integer(len));
        for (int i = 0; i < len; i++) {
          objectOutputStream.writeObject(buf[i]);
        }
        objectOutputStream.flush();
      }
      catch (IOException e) {
        error("ObjectServerThread.output: " + e.toString());
        terminate = true;
      }
    }
  }

  public ObjectClientThread(String hostname, int portNumber,
                            int maxRecvPacketLength) {
    super(hostname, portNumber, maxRecvPacketLength);
  }
}
