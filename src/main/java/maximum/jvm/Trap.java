package maximum.jvm;

/**
 * A class was not initialised yet: its static initialiser frames have been pushed on the frame
 * stack, and the instruction that needed the class runs again once they have finished.
 */
public class Trap extends Exception {
    public Trap(String className) {
        super(className);
    }
}
