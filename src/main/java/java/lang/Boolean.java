package java.lang;

// Droid library Boolean. The VM's DroidHandle reads and writes the field "value" by name.
public final class Boolean {
  private final boolean value;

  public Boolean(boolean value) { this.value = value; }
  public boolean booleanValue() { return value; }
  public String toString() { return value ? "true" : "false"; }
  public int hashCode() { return value ? 1231 : 1237; }
  public boolean equals(Object o) { return o instanceof Boolean && ((Boolean) o).value == value; }
}
