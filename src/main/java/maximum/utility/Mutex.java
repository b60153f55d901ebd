package maximum.utility;

/**
 * Base of the VM's built-in instances; their subclasses synchronize on themselves.
 */
public class Mutex {
}
