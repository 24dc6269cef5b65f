/*
 * Immutable wrapper around one Provider fixed at construction.
 */
package unnamed;

public final class ProviderHolder {
	public final Provider value;

	public ProviderHolder(Provider finished) {
		value = finished;
	}
}
