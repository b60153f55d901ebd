/*
 * Declares Runtime with a private constructor and native methods for memory figures and for
 * instruction and method-call tracing.
 */
package java.lang;

public class Runtime {
  public static native Runtime getRuntime();
  private static Runtime currentRuntime = new Runtime();
  private Runtime() { } 
  public native long freeMemory();
  public native long totalMemory();
  public native void traceInstructions(boolean on);
  public native void traceMethodCalls(boolean on);
}
