/*
 * One record of a header table (TLV element 9): type (value 10) is the block of an index page,
 * value (value 11) the number of entries on that page, data (value 12) the page's first key.
 */
package unnamed;

public final class EntryRecord {
    public int type;
    public int value;
    public byte[] data;
}
