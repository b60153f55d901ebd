package java.lang;

// Droid library: objects with a natural order.
public interface Comparable<T> {
  int compareTo(T o);
}
