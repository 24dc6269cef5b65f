/*
 * Reuses byte and char arrays across four slots, caching at most one array per type per slot.
 * Taking an array removes it from its slot atomically, so two callers never receive the same one.
 * A new array is allocated when the slot is empty or its array is too small.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class BufferPool {
    public static final int[] MAX_BUFFER_SIZES = {8000, 8000, 2000, 2000};
    public static final int[] MIN_BUFFER_SIZES = {4000, 4000, 200, 200};
    public final AtomicReferenceArray byteBuffers = new AtomicReferenceArray(4);
    public final AtomicReferenceArray charBuffers = new AtomicReferenceArray(4);

    public final byte[] obtainByteArray(int i) {
        int i2 = MAX_BUFFER_SIZES[i];
        if (i2 <= 0) {
            i2 = 0;
        }
        byte[] bArr = (byte[]) this.byteBuffers.getAndSet(i, null);
        // Byte arrays must reach the slot's maximum size; for example, slot 2 needs at least 2000
        // bytes.
        if (bArr == null || bArr.length < i2) {
            return new byte[i2];
        }
        return bArr;
    }

    public final char[] obtainCharArray(int i, int i2) {
        int i3 = MIN_BUFFER_SIZES[i];
        // The requested char length is raised to the slot minimum, so slot 3 asking for 50 gets at
        // least 200.
        if (i2 < i3) {
            i2 = i3;
        }
        char[] cArr = (char[]) this.charBuffers.getAndSet(i, null);
        if (cArr == null || cArr.length < i2) {
            return new char[i2];
        }
        return cArr;
    }
}
