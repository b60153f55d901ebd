package maximum.jvm.loader;

/**
 * A constant-pool entry that may carry a numeric value (its raw bits, as ldc pushes them).
 */
interface ConstantInfo {
	public boolean supportsGetData();
	public long getData();
}
