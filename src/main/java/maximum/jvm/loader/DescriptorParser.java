/*
 * Turns JVM type descriptor strings into Type objects carrying a type tag and a slot count: 0 for
 * void, 2 for long and double, and 1 for every other type, references included. parse appends one
 * Type per parameter of a method descriptor, then one for its return type, to a caller-supplied
 * vector. parse1 looks only at the first character of a single descriptor.
 */
package maximum.jvm.loader;

import maximum.jvm.Type;
import maximum.jvm.Types;
import maximum.utility.FastVector;

/**
	Class to help parse class descriptor strings

 */

public class DescriptorParser implements Types
{

	public static void parse(FastVector vector, String descriptor)
	{
		boolean end = false;

		int pos = 0;
		while (pos < descriptor.length()) {
			char ch = descriptor.charAt(pos++);
			switch (ch) {
				case 'V':
					vector.addElement(new Type(T_VOID, 0));
					break;
				case 'S':
					vector.addElement(new Type(T_SHORT, 1));
					break;
				case 'I':
					vector.addElement(new Type(T_INT, 1));
					break;
				case 'J':
					vector.addElement(new Type(T_LONG, 2));
					break;
				case 'Z':
					vector.addElement(new Type(T_BOOLEAN, 1));
					break;
				case 'C':
					vector.addElement(new Type(T_CHAR, 1));
					break;
				case 'B':
					vector.addElement(new Type(T_BYTE, 1));
					break;
				case 'D':
					vector.addElement(new Type(T_DOUBLE, 2));
					break;
				case 'F':
					vector.addElement(new Type(T_FLOAT, 1));
					break;
				// Class names are not kept; pos jumps past the terminating ';' so the next pass
				// reads the following type.
				case 'L': {
					// Skip through until the ";"
					pos = descriptor.indexOf(";", pos) + 1;
					vector.addElement(new Type(T_REF, 1));
					}
					break;
				case '[': {
					vector.addElement(new Type(T_REF, 1));
					// Skip through all []
					char ch1;
					// All dimensions share the one reference already added; "[[I" consumes both
					// '[' and the 'I'.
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
			// For "(IJ)V" the loop adds INT, LONG and, on the pass after ')', VOID, and this check
			// then ends it.
			if (end)
				break;
		 }
	}
	public static Type parse1(String descriptor)
	{
		char ch = descriptor.charAt(0);
		switch (ch) {
			case 'V':
				return new Type(T_VOID, 0);
			case 'S':
				return new Type(T_SHORT, 1);
			case 'I':
				return new Type(T_INT, 1);
			case 'J':
				return new Type(T_LONG, 2);
			case 'Z':
				return new Type(T_BOOLEAN, 1);
			case 'C':
				return new Type(T_CHAR, 1);
			case 'B':
				return new Type(T_BYTE, 1);
			case 'D':
				return new Type(T_DOUBLE, 2);
			case 'F':
				return new Type(T_FLOAT, 1);
			case 'L': {
				return new Type(T_REF, 1);
				}
			case '[': {
				return new Type(T_REF, 1);
				}
			case '(':
			case ')':
				return null;
			default:
				throw new Error("Unknown descriptor type " + ch);
		 }
	}
}
