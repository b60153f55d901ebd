package colony.common;

import java.io.Serializable;

/**
 * A map's goal: a type code and its parameter (null, a Moniker, a String, a boxed primitive or a
 * MapPoint). The droid VM loads this class too.
 */
public class Goal implements Serializable {
    private int type;
    private Object parameter;

    public Goal(int type, Object parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public int getType() { return type; }
    public Object getParameter() { return parameter; }
}
