/*
 * Elements sit in data[0..count). Every index goes through check. add shifts later elements right
 * and doubles the array when it is full, and remove shifts them left and clears the freed slot.
 */
package java.util;

// Droid library Vector: a growable array of objects, with the members droid programs use.
public class Vector<E> {
  private Object[] data = new Object[10];
  private int count;

  public Vector() { }

  public int size() { return count; }

  public boolean isEmpty() { return count == 0; }

  public E elementAt(int index) {
    check(index, count);
    return (E) data[index];
  }

  public void addElement(E o) { add(count, o); }

  public void add(int index, E o) {
    // An insert may go at count, one past the last element, so the limit here is count + 1.
    check(index, count + 1);
    if (count == data.length) {
      Object[] d = new Object[count * 2];
      for (int i = 0; i < count; i++) d[i] = data[i];
      data = d;
    }
    for (int i = count; i > index; i--) data[i] = data[i - 1];
    data[index] = o;
    count++;
  }

  public E remove(int index) {
    E o = elementAt(index);
    count--;
    for (int i = index; i < count; i++) data[i] = data[i + 1];
    // Clearing the old last slot keeps a stale reference out of the array.
    data[count] = null;
    return o;
  }

  // Equality by equals, as droid programs define it (null matches null).
  public int indexOf(Object o) {
    for (int i = 0; i < count; i++)
      if (o == null ? data[i] == null : o.equals(data[i])) return i;
    return -1;
  }

  public boolean contains(Object o) { return indexOf(o) >= 0; }

  private static void check(int index, int limit) {
    if (index < 0 || index >= limit) throw new ArrayIndexOutOfBoundsException(index + " >= " + limit);
  }
}
