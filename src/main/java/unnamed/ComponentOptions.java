/*
 * A cloneable holder for one ActionDispatcher, whose equality and hash depend only on that value,
 * which may be null.
 */
package unnamed;

public final class ComponentOptions implements Cloneable {
	// region Fields

	public ActionDispatcher value;

	// endregion

	@Override
	public ComponentOptions clone() {
		try {
			// Object.clone is shallow, so the copy shares the same value; the catch cannot run
			// because the class implements Cloneable.
			return ((ComponentOptions) super.clone());

		} catch (CloneNotSupportedException e) {
			Logs.logThrowable(e);
			return null;
		}
	}

	// region Equality

	@Override
	public boolean equals(Object object) {
		return (object instanceof ComponentOptions) && isEqualTo(object);
	}

	@Override
	public int hashCode() {
		return valueHash();
	}

	public boolean isEqualTo(Object object) {
		if (object instanceof ComponentOptions) {
			ComponentOptions other = (ComponentOptions) object;
			return MiscUtils.equalsNullSafe(value, other.value);
		}
		return false;
	}

	public int valueHash() {
		// A null value hashes to 0, so two instances with null values share a hash.
		int hash = value != null ? value.hashCode() : 0;
		return hash;
	}
}
