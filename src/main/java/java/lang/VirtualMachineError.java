package java.lang;

// Droid library: the VM can no longer go on as normal.
public class VirtualMachineError extends Error {
  public VirtualMachineError() { super(); }
  public VirtualMachineError(String s) { super(s); }
}
