package maximum.jvm.loader;

/**
	A method of a class named in the constant pool; read and resolved as InterfaceMethodref_Info.
 */
class Methodref_Info extends InterfaceMethodref_Info {
	public Methodref_Info(java.io.DataInputStream s) throws java.io.IOException {
		super(s);
	}
}
