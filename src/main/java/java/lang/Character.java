package java.lang;

// Droid library Character. The VM's DroidHandle reads and writes the field "value" by name.
public final class Character {
  private final char value;

  public Character(char value) { this.value = value; }
  public char charValue() { return value; }
  public String toString() { return String.valueOf(value); }
  public int hashCode() { return value; }
  public boolean equals(Object o) { return o instanceof Character && ((Character) o).value == value; }
}
