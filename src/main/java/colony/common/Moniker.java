package colony.common;

import java.io.Serializable;

/**
 * Names a thing in the game: its type, subtype, side and name. The droid VM loads this class too,
 * so it uses only what the droid class library serves. None of the four strings is ever null.
 */
public class Moniker implements Serializable {
    private String type;
    private String subtype;
    private String side;
    private String name;

    public Moniker(String type, String subtype, String name) {
        this(type, subtype, "", name);
    }

    public Moniker(String type, String subtype, String side, String name) {
        this.type = type == null ? "" : type;
        this.subtype = subtype == null ? "" : subtype;
        this.side = side == null ? "" : side;
        this.name = name == null ? "" : name;
    }

    public String getType() { return type; }
    public String getSubtype() { return subtype; }
    public String getSide() { return side; }
    public String getName() { return name; }

    public boolean equals(Object o) {
        if (!(o instanceof Moniker)) {
            return false;
        }
        Moniker m = (Moniker) o;
        return type.equals(m.type) && subtype.equals(m.subtype)
            && side.equals(m.side) && name.equals(m.name);
    }

    public int hashCode() {
        return ((type.hashCode() * 31 + subtype.hashCode()) * 31 + side.hashCode()) * 31
            + name.hashCode();
    }

    public String toString() {
        return type + ":" + subtype + ":" + side + ":" + name;
    }
}
