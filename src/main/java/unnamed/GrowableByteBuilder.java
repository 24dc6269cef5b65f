/*
 * Byte buffer with a logical size that grows on demand and builds a ByteArrayHolder over a copy
 * trimmed to that size.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteBuilder extends PrimitiveList {
    public byte[] buffer;
    public int size;

    @Override
    public final int length() {
        return this.size;
    }

    @Override
    public final void ensureCapacity(int capacity) {
        byte[] array = this.buffer;
        if (array.length < capacity) {
            // Growth at least doubles, so requesting 11 on a 10-byte buffer allocates 20.
            int max = array.length * 2;
            this.buffer = Arrays.copyOf(this.buffer, Math.max(capacity, max));
        }
    }

    @Override
    public final Object build() {
        return new ByteArrayHolder(Arrays.copyOf(this.buffer, this.size));
    }
}
