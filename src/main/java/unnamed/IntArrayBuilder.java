/*
 * Growable int buffer whose first size slots are live. build copies exactly those slots into an
 * IntArrayValue.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilderBase {
    public int[] values;
    public int size;

    @Override
    public final Object build() {
        return new IntArrayValue(Arrays.copyOf(values, size));
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] current = this.values;
        // Grows to the larger of double the length and minCapacity: from length 4, a minimum of 5
        // gives 8 and a minimum of 20 gives 20.
        if (current.length < minCapacity) {
            int length = current.length * 2;
            if (minCapacity >= length) {
                length = minCapacity;
            }
            this.values = Arrays.copyOf(current, length);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
