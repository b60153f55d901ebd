package java.lang;

// Droid library Long. The VM's DroidHandle reads and writes the field "value" by name.
public final class Long {
  private final long value;

  public Long(long value) { this.value = value; }
  public long longValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return (int) (value ^ (value >>> 32)); }
  public boolean equals(Object o) { return o instanceof Long && ((Long) o).value == value; }
}
