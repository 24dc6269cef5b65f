/*
 * HPACK-style decoding state. headerTable is filled from its end toward the front: headIndex is
 * the next free slot, the newest entry sits at headIndex+1, and the oldest sits at the last slot.
 * insertHeader evicts from the oldest end through evictEntries until the total size fits
 * maxTableSize, and getHeader maps indices beyond the static table onto this array. readString and
 * readVarIntWithPrefix pull bytes from the shared ByteSource in the order they were written.
 */
package unnamed;

import java.util.ArrayList;

// Decodes header fields and keeps the dynamic table of header entries.
public final class HpackDecoder {

    public final ByteSource source;
    public final ArrayList dynamicTable;
    public int maxTableSize;

    public int dynamicTableSize;
    public int headerCount;
    public int headIndex;
    public HeaderEntry[] headerTable;

    public HpackDecoder(SourceProvider provider) {
        this.dynamicTable = new ArrayList();
        this.maxTableSize = 4096;
        this.source = new ByteSource(provider);
        this.headerTable = new HeaderEntry[8];
        this.headIndex = this.headerTable.length - 1;
    }

    /**
     * Walks from the oldest slot toward headIndex until enough bytes are freed, then shifts the
     * surviving entries toward the end by num. Example: length 8, headIndex 4, three entries of
     * size 40, recovering 50 evicts slots 7 and 6, copies slot 5 to 7, and leaves headIndex 6.
     */
    public final int evictEntries(int bytesToRecover) {
        int num = 0;
        if (bytesToRecover > 0) {
            int last = headerTable.length - 1;
            for (int index = last; index >= headIndex && bytesToRecover > 0; index--) {
            	HeaderEntry headerEntry = headerTable[index];
                headerEntry.getClass();
                bytesToRecover -= headerEntry.size;
                dynamicTableSize -= headerEntry.size;
                headerCount--;
                num++;
            }
            HeaderEntry[] tableCopy = headerTable;
            int first = headIndex + 1;
            System.arraycopy(tableCopy, first, tableCopy, first + num, headerCount);
            headIndex += num;
        }
        return num;
    }

    /**
     * Example with a static table of length 10 and headIndex 5: index 10 gives slot 6, the newest
     * entry, and index 11 gives slot 7.
     */
    public final BufferOptions getHeader(int index) {
        int max = StaticHeaders.staticTable.length - 1;
        boolean isStatic;
        if (index >= 0 && index <= max) {
            isStatic = true;
        } else {
            isStatic = false;
        }
        if (isStatic) {
        	HeaderEntry[] tableCopy = StaticHeaders.staticTable;
            return tableCopy[index].name;
        }
        int headerIndex = headIndex + 1 + (index - StaticHeaders.staticTable.length);
        boolean inDynamicTable;
        if (headerIndex >= 0 && headerIndex < headerTable.length) {
            inDynamicTable = true;
        } else {
            inDynamicTable = false;
        }
        if (inDynamicTable) {
            HeaderEntry[] tableCopy = headerTable;
            HeaderEntry headerEntry = tableCopy[headerIndex];
            headerEntry.getClass();
            return headerEntry.name;
        }
        // An index outside both tables goes to Logs.checkIndex with the one-based index, and null
        // is returned afterwards.
        Logs.checkIndex(index + 1, "Header index too large ");
        return null;
    }

    /**
     * The entry is appended to dynamicTable before any size check, so that list grows even when
     * the entry is not kept in headerTable.
     */
    public final void insertHeader(HeaderEntry entry) {
        dynamicTable.add(entry);
        int entrySize = entry.size;
        int maxSize = maxTableSize;
        // An entry larger than the whole limit cannot fit, so the table is emptied and the entry
        // is not stored.
        if (entrySize > maxSize) {
            HeaderEntry[] headerTable = this.headerTable;
            ArrayCopies.fillNulls(0, headerTable.length, headerTable);

            headIndex = this.headerTable.length - 1;
            this.headerCount = 0;
            this.dynamicTableSize = 0;
            return;
        } else {
            evictEntries((this.dynamicTableSize + entrySize) - maxSize);
            int newCount = this.headerCount + 1;
            HeaderEntry[] headerTable = this.headerTable;
            // The old entries are copied into the upper half of a doubled array. Example: a full
            // 8-slot table has headIndex -1, becomes 16 slots with entries in 8..15, and gets
            // headIndex 7.
            if (newCount > headerTable.length) {
            	HeaderEntry[] grown = new HeaderEntry[headerTable.length * 2];
                System.arraycopy(headerTable, 0, grown, headerTable.length, headerTable.length);

                this.headIndex = (this.headerTable.length - 1);
                this.headerTable = grown;
            }
            // The entry is stored at the free slot, and headIndex moves one place toward the
            // front.
            int slot = this.headIndex;
            this.headIndex = (slot - 1);
            this.headerTable[slot] = entry;
            this.headerCount = (this.headerCount + 1);
            this.dynamicTableSize = (this.dynamicTableSize + entrySize);
        }
    }

    public final BufferOptions readString() {
        ByteSource bufferedSource = source;
        byte firstByte = bufferedSource.readByte();
        byte[] firstTable = ByteTables.bytes;
        int code = 0;
        boolean huffman = (firstByte & 0x80) == 128;
        // The top bit of the first byte selects Huffman coding, and the mask 127 keeps the low 7
        // bits as the length prefix.
        long length = readVarIntWithPrefix(firstByte & 0xff, 127);
        if (huffman) {
            pd buffer = new pd();
            int[] codes = HuffmanTables.codes;
            Selection root = HuffmanTables.root;
            Selection node = root;
            int bitCount = 0;

            for (long index = 0L; index < length; index += 1L) {
                byte nextByte = bufferedSource.readByte();
                byte[] nextTable = ByteTables.bytes;
                // Shifting left by 8 for each byte can push old bits out of the int, but only the
                // low bitCount bits are read.
                code = (code << 8) | (nextByte & 0xff);
                bitCount += 8;

                while (bitCount >= 8) {
                    Selection[] children = (Selection[]) node.children;
                    children.getClass();
                    // The top 8 unread bits index the child. A leaf emits its symbol, consumes
                    // only its own bitLength and restarts at the root; an inner node consumes all
                    // 8 bits and descends.
                    node = children[(code >>> (bitCount - 8)) & 0xff];
                    node.getClass();
                    if ((Selection[]) node.children == null) {
                        buffer.appendSymbol(node.value);
                        bitCount -= node.bitLength;
                        node = root;
                        continue;
                    }
                    bitCount -= 8;
                }
            }

            // Drain the remaining bits that still form a complete symbol
            while (bitCount > 0) {
                Selection[] children = (Selection[]) node.children;
                children.getClass();
                // Leftover bits are left-aligned into a byte, and the loop stops on an inner node
                // or a leaf needing more bits than remain, which treats them as padding.
                Selection child = children[(code << (8 - bitCount)) & 0xff];
                child.getClass();
                int childBits = child.bitLength;
                if ((Selection[]) child.children != null || childBits > bitCount) {
                    break;
                }
                buffer.appendSymbol(child.value);
                bitCount -= childBits;
                node = root;
            }
            return buffer.finish(buffer.data);
        } else {
            return bufferedSource.readBytes(length);
        }
    }

    /**
     * prefixMask doubles as the running total. Example with mask 127: first byte 127, then 0x9A
     * adds 26 to give 153, then 0x0A returns 153 + (10 << 7) = 1433.
     */
    public final int readVarIntWithPrefix(int firstByte, int prefixMask) {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        }
        int shift = 0;
        while (true) {
            byte nextByte = source.readByte();
            byte[] table = ByteTables.bytes;
            int unsigned = nextByte & 0xff;
            if ((nextByte & 0x80) == 0) {
                return prefixMask + (unsigned << shift);
            }
            prefixMask += (nextByte & 0x7f) << shift;
            shift += 7;
        }
    }
}
