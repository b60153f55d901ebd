package commonThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * Reads only the classes that the server and its clients send each other: the project's own,
 * strings and boxed numbers, the collections, dates and colours they are kept in, and arrays of
 * these or of primitives. Any other class is refused before it is loaded.
 */
public class FilteredObjectInputStream extends ObjectInputStream {
  private static final String[] PACKAGES = { "colony.", "tournament.", "syriZo." };
  private static final List CLASSES = Arrays.asList(new String[] {
    "java.lang.Object", "java.lang.String", "java.lang.Number", "java.lang.Boolean",
    "java.lang.Byte", "java.lang.Character", "java.lang.Short", "java.lang.Integer",
    "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.util.Vector",
    "java.util.HashMap", "java.util.Date", "java.awt.Color" });

  protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    String name = desc.getName();
    // An array is judged by its element type; "[I" leaves "I", "[Ljava.lang.Object;" the class
    String element = name.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
    boolean allowed = (name.startsWith("[") && element.length() == 1) || CLASSES.contains(element);
    for (int i = 0; i < PACKAGES.length; i++) {
      allowed |= element.startsWith(PACKAGES[i]);
    }
    if (!allowed) {
      throw new InvalidClassException(name, "not a class of this protocol");
    }
    return super.resolveClass(desc);
  }

  public FilteredObjectInputStream(InputStream in) throws IOException {
    super(in);
  }
}
