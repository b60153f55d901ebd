package maximum.jvm.loader;

import maximum.jvm.Type;
import maximum.jvm.Types;
import maximum.utility.FastVector;

/**
	Class to help parse class descriptor strings

 */

public class DescriptorParser implements Types
{

	/**
	 * Appends one Type per type in the descriptor; for a method, the parameters come first, then
	 * the return type, and parsing stops after it. For example, "(I[JLjava/lang/String;)V" adds
	 * four entries: int, reference, reference, void.
	 */
	public static void parse(FastVector vector, String descriptor)
	{
		boolean end = false;

		int pos = 0;
		while (pos < descriptor.length()) {
			char ch = descriptor.charAt(pos++);
			switch (ch) {
				case 'V':
					// The second argument is the slot width: 0 for void, 2 for long and double, 1
					// otherwise.
					vector.addElement(new Type(1, 0));
					break;
				case 'S':
					vector.addElement(new Type(9, 1));
					break;
				case 'I':
					vector.addElement(new Type(10, 1));
					break;
				case 'J':
					vector.addElement(new Type(11, 2));
					break;
				case 'Z':
					vector.addElement(new Type(4, 1));
					break;
				case 'C':
					vector.addElement(new Type(5, 1));
					break;
				case 'B':
					vector.addElement(new Type(8, 1));
					break;
				case 'D':
					vector.addElement(new Type(7, 2));
					break;
				case 'F':
					vector.addElement(new Type(6, 1));
					break;
				case 'L': {
					// Skip through until the ";"
					pos = descriptor.indexOf(";", pos) + 1;
					vector.addElement(new Type(2, 1));
					}
					break;
				case '[': {
					// Any array, whatever its element type, is one reference.
					vector.addElement(new Type(2, 1));
					// Skip through all []
					char ch1;
					while ((ch1 = descriptor.charAt(pos++)) == '[')
						;
					if (ch1 == 'L')
						pos = descriptor.indexOf(";", pos) + 1;
					}
					break;
				case '(':
					break;
				case ')':
					// The return type still follows; stop after it
					end = true;
					continue;
				default:
					throw new Error("Unknown descriptor type " + ch);
			 }
			if (end)
				break;
		 }
	}
	/**
	 * Reads only the first character, so a method descriptor gives null.
	 */
	public static Type parse1(String descriptor)
	{
		char ch = descriptor.charAt(0);
		switch (ch) {
			case 'V':
				return new Type(1, 0);
			case 'S':
				return new Type(9, 1);
			case 'I':
				return new Type(10, 1);
			case 'J':
				return new Type(11, 2);
			case 'Z':
				return new Type(4, 1);
			case 'C':
				return new Type(5, 1);
			case 'B':
				return new Type(8, 1);
			case 'D':
				return new Type(7, 2);
			case 'F':
				return new Type(6, 1);
			case 'L': {
				return new Type(2, 1);
				}
			case '[': {
				return new Type(2, 1);
				}
			case '(':
			case ')':
				return null;
			default:
				throw new Error("Unknown descriptor type " + ch);
		 }
	}
}
