/*
 * Immutable integer width and height pair with value equality, a hash code that mixes both fields,
 * and a "WxH" string form.
 */
package unnamed;

public final class IntDimension {

	public final int width;
	public final int height;

	public IntDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		if (null == o) return false;
		if (this == o) return true;
		if (o instanceof IntDimension) {
			IntDimension p = (IntDimension)o;
			return this.width == p.width && this.height == p.height;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The width is rotated by 16 bits before being xored with the height
		return (width << 16 | width >>> 16) ^ height;
	}

	@Override
	public String toString() {
		// The capacity of 23 fits two ints of at most 11 characters each, such as -2147483648,
		// plus the "x".
		return new StringBuilder(23).append(width).append("x").append(height).toString();
	}
}
