/*
 * Reads the index pages of a dictionary, and in its other role (owner set) the TLV form of a
 * collation spec.
 *
 * Index pages. A table of the header (RawDocumentData.wordRecords, recordKeys, indexRecords,
 * dataRecords) lists its pages in order as EntryRecords: type the page's block, value the number of
 * entries on it, data the page's first key. Entries are numbered across the pages from 0, in the
 * order of the collator set in this state. A page block is:
 *   u16 n                      entry count
 *   n x u16                    offset of each entry from the start of the block
 *   each entry: u8 key length, the key (header charset), u16 a, u16 b
 * where (a, b) is the article's block and bit-stream offset for the word list and the record keys,
 * the word number a << 16 | b for the index, and the first and end block for data records.
 * All numbers are big-endian.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class ParserState implements ElementListener {
    public Object owner;
    public int state;
    public Object entries;
    public Object mappings;
    public Object ranges;

    public BinaryCollator collator;
    public EntryRecord[] variants;
    public ByteStream source;
    public byte[] buffer;
    private int bufferBlock = -1;

    public void attach(ByteStream source) {
        this.source = source;
        this.buffer = null;
        this.bufferBlock = -1;
    }

    public static int countOf(EntryRecord[] records) {
        int count = 0;
        if (records != null) {
            for (EntryRecord record : records) {
                count += record.value;
            }
        }
        return count;
    }

    /** The page that holds entry i, its number within that page in first[0]. */
    private int pageOf(int i, int[] first) {
        int start = 0;
        for (int p = 0; p < this.variants.length; p++) {
            int count = this.variants[p].value;
            if (i < start + count) {
                first[0] = i - start;
                return p;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("entry " + i);
    }

    /** The block that holds entry i. */
    public int toIndex(int i) {
        return this.variants[pageOf(i, new int[1])].type;
    }

    /** A page of a streamed dictionary that is not at hand yet is asked for, as DictionaryReader.loadBlock does. */
    private void loadPage(int block) throws BlockNotLoadedException {
        if (this.bufferBlock != block) {
            if (!this.source.isLoaded(block)) {
                this.source.load(block);
                if (!this.source.isLoaded(block)) {
                    throw new BlockNotLoadedException();
                }
            }
            byte[] page;
            try {
                page = new byte[this.source.size(block)];
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            this.source.readInto(block, 0, page);
            this.buffer = page;
            this.bufferBlock = block;
        }
    }

    private int u16(int at) {
        return (this.buffer[at] & 255) << 8 | this.buffer[at + 1] & 255;
    }

    /**
     * Reads entry i: first and second receive its two numbers, keyOffset and keyLength where its key
     * lies in buffer. Any holder may be null.
     */
    public void locateRange(int i, LongRef first, LongRef second, LongRef keyOffset, LongRef keyLength) throws BlockNotLoadedException {
        int[] within = new int[1];
        int page = pageOf(i, within);
        loadPage(this.variants[page].type);
        int at = u16(2 + 2 * within[0]);
        int length = this.buffer[at] & 255;
        if (keyOffset != null) {
            keyOffset.value = at + 1;
        }
        if (keyLength != null) {
            keyLength.value = length;
        }
        if (first != null) {
            first.value = u16(at + 1 + length);
        }
        if (second != null) {
            second.value = u16(at + 3 + length);
        }
    }

    public String decodeString(int i, String charset) throws UnsupportedEncodingException, BlockNotLoadedException {
        LongRef offset = new LongRef();
        LongRef length = new LongRef();
        locateRange(i, null, null, offset, length);
        return new String(this.buffer, (int) offset.value, (int) length.value, charset);
    }

    /**
     * The text of entry i under the charset of recordFormat: 1 UTF-8, else Cp1252 (the header's
     * default).
     */
    public String getTitle(int i, byte recordFormat) throws UnsupportedEncodingException, BlockNotLoadedException {
        return decodeString(i, recordFormat == 1 ? "UTF-8" : "Cp1252");
    }

    /**
     * The sortable part of the key at offset, length in buffer into offset2, length2. Keys of this
     * layout are stored without any prefix, so the part is the whole key; the two ints are unused.
     */
    public static void parseKey(byte[] buffer, int offset, int length, LongRef offset2, LongRef length2, Object x, Object y) {
        offset2.value = offset;
        length2.value = length;
    }

    private byte[] keyAt(int i) throws BlockNotLoadedException {
        LongRef offset = new LongRef();
        LongRef length = new LongRef();
        locateRange(i, null, null, offset, length);
        return BinaryCollator.copyBytes((int) offset.value, (int) length.value, this.buffer);
    }

    /**
     * Binary search for key. Returns true when an entry compares equal; position receives the first
     * such entry, or else the first entry after the key (the count when none), whatever exact is.
     */
    public boolean readEntry(byte[] key, boolean exact, LongRef position) throws BlockNotLoadedException {
        int low = 0;
        int high = countOf(this.variants);
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (this.collator.compare(keyAt(mid), key) < 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        position.value = low;
        return low < countOf(this.variants) && this.collator.compare(keyAt(low), key) == 0;
    }

    /**
     * The entries that equal key, or with prefix true the entries that start with it: start receives
     * the first, count how many.
     */
    public void findRange(byte[] key, boolean prefix, LongRef start, LongRef count) throws BlockNotLoadedException {
        readEntry(key, false, start);
        int total = countOf(this.variants);
        int end = (int) start.value;
        while (end < total && (prefix ? startsWith(keyAt(end), key) : this.collator.compare(keyAt(end), key) == 0)) {
            end++;
        }
        count.value = end - start.value;
    }

    private boolean startsWith(byte[] entry, byte[] prefix) {
        return entry.length >= prefix.length
                && this.collator.compareRange(prefix, prefix.length, entry, 0, prefix.length, false, false) == 0;
    }

    @Override
    public Position resolve(int tag) {
        return null;
    }

    @Override
    public void onElementStart(int id) {
    }

    @Override
    public void onElementEnd(int id) {
    }

    @Override
    public void onValue(int id, int length, byte[] data) {
    }

    /**
     * Collation specs are read in their binary (SORTRSCS) form only; no tag of the TLV form is
     * known, so its content is refused.
     */
    @Override
    public void onData(int offset, int length, byte[] data) {
        throw new LoadWrapperException(new FormatException());
    }
}
