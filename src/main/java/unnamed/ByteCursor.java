/*
 * Holds a byte array with a read position and an exclusive limit.
 */
package unnamed;

public final class ByteCursor {
    public byte[] data;
    public int position;
    public int limit;

    public boolean hasTwoMoreBytes() {
        // True when at least two bytes remain; e.g. position 3, limit 5 gives 3 < 4, so bytes 3
        // and 4 are readable.
        return position < limit - 1;
    }

    public boolean isPaddedFlagSet() {
        return (data[position] & 0x4) != 0;
    }
}
