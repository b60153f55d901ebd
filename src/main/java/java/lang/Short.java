package java.lang;

// Droid library Short. The VM's DroidHandle reads and writes the field "value" by name.
public final class Short {
  private final short value;

  public Short(short value) { this.value = value; }
  public short shortValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return value; }
  public boolean equals(Object o) { return o instanceof Short && ((Short) o).value == value; }
}
