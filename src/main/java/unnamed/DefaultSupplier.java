/*
 * Returns a new unstarted Guava Stopwatch on each call when kind is 0, and the system default
 * ProxySelector for every other kind.
 */
package unnamed;

import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;

import java.net.ProxySelector;

public final class DefaultSupplier implements Supplier {
	public final int kind;

	public DefaultSupplier(int i) {
		kind = i;
	}

	@Override
	public final Object get()
	{
		switch (kind) {
		default:
			return ProxySelector.getDefault();
		case 0:
			return Stopwatch.createUnstarted();
		}
	}
}
