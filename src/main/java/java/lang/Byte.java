package java.lang;

// Droid library Byte. The VM's DroidHandle reads and writes the field "value" by name.
public final class Byte {
  private final byte value;

  public Byte(byte value) { this.value = value; }
  public byte byteValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return value; }
  public boolean equals(Object o) { return o instanceof Byte && ((Byte) o).value == value; }
}
