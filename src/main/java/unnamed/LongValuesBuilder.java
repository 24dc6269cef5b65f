/*
 * Collects long values in a growable array. size counts the used slots, and snapshot copies
 * exactly those into a new LongValues.
 */
package unnamed;

import java.util.Arrays;

public final class LongValuesBuilder extends ValuesBuilder {

    public long[] values;
    public int size;

    @Override
    public final int getSize() {
        return size;
    }

    @Override
    public final void ensureCapacity(int capacity) {
        if (values.length < capacity) {
            int newLength = values.length * 2;
            values = Arrays.copyOf(values, capacity < newLength ? newLength : capacity);
        }
    }

    @Override
    public final Object snapshot() {
        return new LongValues(
                Arrays.copyOf(values, size));
    }
}
