/*
 * Ten-slot int array with a bit mask recording which slots have been set; setValue ignores any
 * index outside 0 to 9.
 */
package unnamed;

public final class BitSetArray {
    public final int[] values;
    public int presentMask;

    public BitSetArray() {
        int[] iArr = new int[10];
        this.values = iArr;
    }

    /**
     * Returns slot 7 only when bit 7 (mask 128) is set, and 65535 otherwise.
     */
    public final int getValueOrDefault() {
        if ((this.presentMask & 128) != 0) {
            return this.values[7];
        }
        return 65535;
    }

    public final void setValue(int index, int value) {
        if (index >= 0) {
            int[] iArr = values;
            if (index < iArr.length) {
                this.presentMask |= 1 << index;
                iArr[index] = value;
            }
        }
    }
}
