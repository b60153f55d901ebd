package java.lang;

// Droid library Float. The VM's DroidHandle reads and writes the field "value" by name.
public final class Float {
  private final float value;

  public Float(float value) { this.value = value; }
  public float floatValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return Native.floatToIntBits(value); }
  public boolean equals(Object o) {
    return o instanceof Float && Native.floatToIntBits(((Float) o).value) == Native.floatToIntBits(value);
  }
}
