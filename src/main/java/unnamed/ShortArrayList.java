/*
 * Short list whose size counts the used slots of elements.
 */
package unnamed;

import java.util.Arrays;

/**
 * A simple array-backed list of short elements.
 */
public final class ShortArrayList extends PrimitiveList {

	public short[] elements;
	public int size;

	@Override
	public final Object toArray() {
		// Copies only the first size elements, leaving out spare capacity.
		return Arrays.copyOf(elements, size);
	}

	@Override
	public final void ensureCapacity(int minCapacity) {
		// Grows to the larger of minCapacity and double the length, e.g. length 4 with min 5 gives
		// 8, while min 20 gives 20; an empty array grows to exactly minCapacity.
		if (elements.length < minCapacity) {
			int growLength = elements.length * 2;
			if (minCapacity < growLength) {
				minCapacity = growLength;
			}
			elements = Arrays.copyOf(elements, minCapacity);
		}
	}

	@Override
	public final int size() {
		return size;
	}
}
