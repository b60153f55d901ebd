package java.lang;

public class ClassNotFoundException extends Exception {
	private Throwable ex;
	public ClassNotFoundException() { super(); }
	public ClassNotFoundException(String s) { super(s); }
	// Constructs a ClassNotFoundException with an attached exception
	public ClassNotFoundException(String s, Throwable ex) { 
	  super(s); 
	  this.ex = ex;	
  }
	// Returns the exception that occurred, or null if there was none
	public Throwable getException() { return ex; }
	// Prints a stack trace on the standard error
	public void printStackTrace() {
	  if(ex != null) { 
      System.err.print("java.lang.ClassNotFoundException: ");
      ex.printStackTrace();
    }
    else super.printStackTrace();
	}
}
