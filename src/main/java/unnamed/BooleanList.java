/*
 * Holds booleans in a growable array whose first count slots are live; capacity grows at least by
 * doubling, and copies are trimmed to count.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanList extends PrimitiveList {
    public boolean[] data;
    public int count;

    @Override
    public final void ensureCapacity(int minCapacity) {
        boolean[] elements = this.data;
        if (elements.length < minCapacity) {
            // Growth takes the larger of double the length and the request: a length of 4 asked
            // for 5 becomes 8, and asked for 20 becomes 20.
            int newCapacity = elements.length * 2;
            if (minCapacity < newCapacity) minCapacity = newCapacity;
            data = Arrays.copyOf(elements, minCapacity);
        }
    }

    @Override public final int size() { return count; }
    @Override public final Object copyToArray() { return Arrays.copyOf(data, count); }
}
