package maximum.utility;

/**
 * Hands out Integer objects, shared for small values.
 */
public class Integers {
    public static Integer getInt(int i) {
        return Integer.valueOf(i);
    }
}
