package maximum.jvm;

/**
 * An exception the droid program must see: the VM throws an object of the named library class
 * (e.g. "java/lang/NullPointerException") into the program, with the message.
 */
public class ProgramException extends Exception {
    public final String className;

    public ProgramException(String className, String message) {
        super(message);
        this.className = className;
    }
}
