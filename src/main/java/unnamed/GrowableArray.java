/*
 * Array of references that grows when set is called past its end. Reads beyond the end return null
 * instead of throwing. A volatile field holds the current array and is replaced, never resized in
 * place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {
    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return this.array.length();
    }

    /**
     * Reads the field once, so the length check and the read use the same array.
     */
    public final Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void set(int i, Element element) {
        int i2;
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, element);
            return;
        }
        // New length is max(i + 1, 2 * length): from 4 slots, set(9) gives 10 and set(5) gives 8.
        // From 0 slots, set(0) gives 1.
        int i3 = i + 1;
        if (i3 >= length * 2) {
            i2 = i3;
        } else {
            i2 = length * 2;
        }
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(i2);
        for (int i4 = 0; i4 < length; i4++) {
            atomicReferenceArray2.set(i4, atomicReferenceArray.get(i4));
        }
        atomicReferenceArray2.set(i, element);
        // Publishes the copied array only after the old entries and the new element are in place.
        this.array = atomicReferenceArray2;
    }
}
