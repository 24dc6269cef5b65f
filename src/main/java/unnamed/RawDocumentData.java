/*
 * The parsed header of a dictionary (block 0), filled by FieldDecoder. Inside the root element 0:
 *
 *   value 1   title (UTF-8)            value 15  charset name (ASCII; the reader defaults to Cp1252)
 *   value 4   flags (1 byte)           value 18  key (ASCII)
 *   value 5   revision (1 byte)        value 19  identifier (ASCII)
 *   value 6   recordFormat (1 byte)    value 20  enabled (int, non-zero = true)
 *   value 30  suffix marker (bytes)    elements 2, 3  appendix and cover blobs
 *   value 25  dictionaryId (1 byte: the registration key of the dictionary's product)
 *
 *   value 13  wordCollatorBlock        value 23  tocOffset
 *   value 14  stylesBlock (0 = none)   value 28  contentsBlock (65535 or more = none)
 *   value 16  indexCollatorBlock       value 29  contentsOffset
 *   value 17  tocBlock (65535 or more = none)
 *
 * Tables, each value 8 (count n) then n elements 9 of EntryRecord (10 block, 11 entries, 12 first
 * key), one per index page: element 7 the word list, 21 the hidden record keys, 22 the index
 * (absent means none), 27 the data records. Multi-byte ints are big-endian.
 */
package unnamed;

public final class RawDocumentData {
    public static final Position[] WIRE_TYPES = new Position[31];

    static {
        for (int id = 0; id < WIRE_TYPES.length; id++) {
            boolean element = id == 0 || id == 2 || id == 3 || id == 7 || id == 9 || id == 21 || id == 22 || id == 27;
            WIRE_TYPES[id] = new Position(id, element ? 0 : 1);
        }
    }

    public String title;
    public byte flags;
    public byte revision;
    public byte recordFormat;
    public byte dictionaryId;
    public String charset;
    public String key;
    public String identifier;
    public boolean enabled;
    public byte[] suffix;
    public byte[] appendixData;
    public byte[] coverData;
    public int wordCollatorBlock;
    public int stylesBlock;
    public int indexCollatorBlock = 65535;
    public int tocBlock = 65535;
    public int tocOffset = 65535;
    public int contentsBlock = 65535;
    public int contentsOffset = 65535;
    public EntryRecord[] wordRecords;
    public EntryRecord[] recordKeys;
    public EntryRecord[] indexRecords;
    public EntryRecord[] dataRecords;

    /**
     * Reads a big-endian int of 1 to 4 bytes.
     */
    public static int readInt(int size, byte[] data) {
        Assert.check(size <= 4);
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = value << 8 | data[i] & 255;
        }
        return value;
    }
}
