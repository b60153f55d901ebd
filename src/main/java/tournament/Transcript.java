/*
 * Keeps non-null events in insertion order and replays them through a cursor that nextEvent
 * advances and resetIndex rewinds to the start.
 */
package tournament;

import java.io.Serializable;
import java.util.Vector;

/**
 * A transcript holds a list of events that can be read back in order.
 */
public class Transcript implements Serializable {
  private Vector events;
  private int index;

  public void addEvent (Object e) {
      // Nulls are dropped, so a null from nextEvent marks the end of the list.
      if (e != null) {
          events.add(e);
      }
  }

  public void resetIndex() {
      index = 0;
  }

  public Object nextEvent() {
      if (index < events.size()) {
          // Returns the event under the cursor, then advances it; past the end the cursor stays
          // put.
          return events.elementAt(index++);
      } else return null;
  }

  public String toString() {
      String s = new String();
      for (int i = 0; i < events.size(); i++) {
          try {
              s += events.elementAt(i).toString() + '\n';
          } catch (NullPointerException e) {
          }
      }
      return s;
  }

  public Transcript() {
      events = new Vector();
      index = 0;
  }

}
