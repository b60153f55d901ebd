package maximum.jvm.loader;

import maximum.jvm.ClassDef;

/**
	What a constant-pool entry resolves to for the code of one VM, kept after its first use: a
	method (key, argument words, target, and the last receiver class with its method), a field
	(declaring class and slot) or a class.
 */
final class Site
{
	String key, name, descriptor;
	/** Argument words, without the object's reference. */
	int args;
	/** The class named; for a field, the class that declares it. */
	ClassDef cls;
	/** The method invokestatic and invokespecial run; null when a builtin serves it. */
	MethodInfo target;
	LoadedClass lastClass;
	MethodInfo lastMethod;
	/** The loaded class declaring the field (null for a builtin's field), and its slot. */
	LoadedClass owner;
	int slot;
	boolean wide;
	/** Whether the class may still need its initialisation. */
	boolean init = true;
}
