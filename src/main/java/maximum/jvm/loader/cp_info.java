/*
 * Contract for constant pool entries that link themselves against the loaded pool.
 */
package maximum.jvm.loader;

import maximum.utility.FastVector;

interface cp_info {
	public void resolve(FastVector constant_pool);
}
