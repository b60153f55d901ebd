package maximum.jvm;

/**
 * A value type from a descriptor: its code (see Types) and the stack words it takes (0 for void, 2
 * for long and double, 1 otherwise).
 */
public class Type {
    public final int code;
    public final int slots;

    public Type(int code, int slots) {
        this.code = code;
        this.slots = slots;
    }
}
