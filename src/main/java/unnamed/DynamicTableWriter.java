/*
 * Encodes header-table state into a ByteBuffer2 sink. insert keeps a table of HeaderEntry objects
 * capped at 4096 bytes of total entry size. The write methods emit prefixed integers and
 * length-prefixed values. Entries fill the array from the end towards the front: head is the next
 * free slot, the newest entry sits at head+1 and the oldest at the array's end.
 */
package unnamed;

import java.util.Arrays;

public final class DynamicTableWriter {
    public int entryCount;
    public HeaderEntry[] entries;
    public int head;
    public final ByteBuffer2 out;
    public int tableSize;

    public DynamicTableWriter(ByteBuffer2 sink) {
        HeaderEntry[] initialEntries = new HeaderEntry[8];
        this.entries = initialEntries;
        this.head = initialEntries.length - 1;
        this.out = sink;
    }

    public final void insert(HeaderEntry headerEntry) {
        int entrySize = headerEntry.size;
        if (entrySize > 4096) {
            // An entry larger than the whole table empties it
            Arrays.fill(this.entries, (Object) null);
            this.head = this.entries.length - 1;
            this.entryCount = 0;
            this.tableSize = 0;
            return;
        }
        // Example: with tableSize 4000 and a 200-byte entry, 104 bytes must be freed.
        int bytesToRecover = (this.tableSize + entrySize) - 4096;
        if (bytesToRecover > 0) {
            // Evict the oldest entries, which sit at the end of the array
            int index = this.entries.length - 1;
            int evicted = 0;
            while (index >= this.head && bytesToRecover > 0) {
                int evictedSize = this.entries[index].size;
                bytesToRecover -= evictedSize;
                this.tableSize -= evictedSize;
                this.entryCount--;
                evicted++;
                index--;
            }
            HeaderEntry[] table = this.entries;
            int oldHead = this.head;
            // Shifts the surviving entries towards the end by the number evicted, so they stay
            // packed against the end of the array.
            System.arraycopy(table, oldHead + 1, table, oldHead + 1 + evicted, this.entryCount);
            this.head += evicted;
        }
        HeaderEntry[] current = this.entries;
        // Doubling copies the old entries into the second half of the new array, which keeps them
        // at the end.
        if (this.entryCount + 1 > current.length) {
            HeaderEntry[] grown = new HeaderEntry[(current.length * 2)];
            System.arraycopy(current, 0, grown, current.length, current.length);
            // Head becomes the old length minus 1, the free slot just before the copied entries.
            this.head = this.entries.length - 1;
            this.entries = grown;
        }
        int slot = this.head;
        this.head = slot - 1;
        this.entries[slot] = headerEntry;
        this.entryCount++;
        this.tableSize += entrySize;
    }

    public final void writeHeader(df value) {
        int length = value.c();
        // Writes the length with a 7-bit prefix and no flag bits, then the bytes themselves.
        writeInteger(length, 127, 0);
        this.out.write(value);
    }

    // Writes an integer with an n-bit prefix, continuing in 7-bit groups
    public final void writeInteger(int value, int prefixMask, int bits) {
        ByteBuffer2 sink = this.out;
        // Example with prefixMask 31: the value 10 fits in one byte, while the value 40 writes 31
        // and then the remaining 9.
        if (value < prefixMask) {
            sink.writeByte(value | bits);
            return;
        }
        sink.writeByte(bits | prefixMask);
        int remaining = value - prefixMask;
        // Each continuation byte carries the low 7 bits with the high bit set; the final byte has
        // that bit clear.
        while (remaining >= 128) {
            sink.writeByte((remaining & 127) | 128);
            remaining >>>= 7;
        }
        sink.writeByte(remaining);
    }
}
