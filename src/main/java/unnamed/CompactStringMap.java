/*
 * Read-only hash table that maps strings to values through key/value pairs stored side by side in
 * one Object array. The array has three regions. First come mask+1 primary slots, then half as
 * many shared buckets, each serving two adjacent primary slots, then a spill area scanned
 * linearly. lookup tries the regions in that order, but it stops early with null whenever the
 * primary slot is empty.
 */
package unnamed;

import java.io.Serializable;

public final class CompactStringMap implements Serializable {
    /**
     * With mask 1 and four null cells, every lookup finds an empty primary slot and returns null
     * before any bucket index is computed.
     */
    public static final CompactStringMap EMPTY = new CompactStringMap(1, 0, new Object[4]);
    private static final long serialVersionUID = 1;
    public final int collisionCount;
    public final int mask;
    public final Object[] table;

    public CompactStringMap(int mask, int collisionCount, Object[] table) {
        this.mask = mask;
        this.collisionCount = collisionCount;
        this.table = table;
    }

    public final Object lookup(String str) {
        int hashCode = str.hashCode();
        int mask = this.mask;
        int slot = hashCode & mask;
        int index = slot << 1;
        Object[] table = this.table;
        Object key = table[index];
        // The identity test is a fast path for the same String instance; a null str throws at
        // hashCode above.
        if (key != str && !str.equals(key)) {
            if (key != null) {
                int size = mask + 1;
                // shared buckets follow the primary slots
                int bucketIndex = (slot >> 1) + size << 1;
                Object bucketKey = table[bucketIndex];
                if (str.equals(bucketKey)) {
                    return table[bucketIndex + 1];
                }
                if (bucketKey != null) {
                    // overflow entries follow the shared buckets
                    int spillIndex = size + (size >> 1) << 1;
                    // collisionCount is counted in array cells rather than entries, since the scan
                    // steps by 2 up to spillIndex + collisionCount.
                    int end = this.collisionCount + spillIndex;
                    while (spillIndex < end) {
                        Object spillKey = table[spillIndex];
                        if (spillKey == str || str.equals(spillKey)) {
                            return table[spillIndex + 1];
                        }
                        spillIndex += 2;
                    }
                }
            }
            return null;
        }
        return table[index + 1];
    }
}
