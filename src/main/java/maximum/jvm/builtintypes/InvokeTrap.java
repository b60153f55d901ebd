/*
 * Checked exception with no members; only its type carries meaning.
 */
package maximum.jvm.builtintypes;

public class InvokeTrap extends Exception{

}
