package maximum.jvm;

/**
 * Type codes: the JVM's newarray codes, with 1 for void and 2 for a reference.
 */
public interface Types {
    int T_VOID = 1;
    int T_REF = 2;
    int T_BOOLEAN = 4;
    int T_CHAR = 5;
    int T_FLOAT = 6;
    int T_DOUBLE = 7;
    int T_BYTE = 8;
    int T_SHORT = 9;
    int T_INT = 10;
    int T_LONG = 11;
}
