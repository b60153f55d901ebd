package maximum.utility;

/**
 * Checks that must hold; a failed one names where it failed and stops with an InternalError.
 */
public class ASSERT {
    public static void fatal(boolean condition, String where, int line, String message) {
        if (!condition) {
            throw new InternalError(where + ":" + line + ": " + message);
        }
    }
}
