package java.lang;

public class ExceptionInInitializerError extends LinkageError {
  private Throwable exception;
  // Constructs a ExceptionInInitializerError with no detail message
  public ExceptionInInitializerError() { super(); }
  // Constructs a ExceptionInInitializerError with an attached Throwable object
  public ExceptionInInitializerError(Throwable exception) { 
    super(); 
    this.exception = exception;
  }
  // Constructs a ExceptionInInitializerError with the specified detail message
  public ExceptionInInitializerError(String s) { super(s); }
  // Returns the exception that occurred, or null if there was none
  public Throwable getException() { return exception; }
  // Prints a stack trace on the standard error
  public void printStackTrace() {
    if (exception != null) {
      System.err.print("java.lang.ExceptionInInitializerError: ");
      exception.printStackTrace();
    }
    else super.printStackTrace();
  }
}
