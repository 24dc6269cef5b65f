/*
 * Reads a little-endian indexed file through the RandomAccessFile kept in source. readHeader must
 * run first. It requires the first 16-bit value to be 1, skips the next one, and stores the 32-bit
 * value at byte 4 in offset. readStrings then relies on offset to bound its reads. It loads 257
 * consecutive 32-bit file positions from the table that starts at byte 8. Each pair of
 * neighbouring positions gives the span of one of 256 type-plus-text entries.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class SeekableIndexReader {
    public Object source;
    public long offset;

    public SeekableIndexReader() {
        this.offset = 0L;
    }

    /**
     * Reads the 256 entries that start at the given index.
     *
     * @param quantum index of the first entry
     * @param entries The place to put them
     * @throws IOException
     */
    public void readStrings(long quantum, SmsTokenInfo[] entries) throws IOException {
        RandomAccessFile raf = (RandomAccessFile) this.source;

        // quantum plus 256 must stay below offset. For example, with offset 1000 the largest
        // allowed quantum is 743.
        Assert.check(quantum >= 0 && quantum + 256 < this.offset);
        // Each table slot is 4 bytes after the 8-byte header, so quantum 10 seeks to byte 48.
        raf.seek(quantum * 4 + 2 * 4);

        // 257 positions are read because entry i ends where entry i+1 begins.
        long[] indices = new long[257];
        for (int i = 0; i < indices.length; i++)
            indices[i] = readLittleEndianInt();

        // Entries are read back to back from the first position with no further seeks, so they
        // must be stored contiguously.
        raf.seek(indices[0]);
        for (int i = 0; i < 256; i++) {
            SmsTokenInfo entry = entries[i];
            int type = readLittleEndianShort();
            // Type 0 maps to count 1, type 1 maps to count 2, and any other type maps to count 3.
            switch (type) {
                case 0:
                    entry.count = 1;
                    break;
                case 1:
                    entry.count = 2;
                    break;
                default:
                    entry.count = 3;
                    break;
            }
            // each entry is a 2-byte type followed by its text
            int size = (int) (indices[i + 1] - indices[i] - 2);
            byte[] data = new byte[size];
            raf.read(data, 0, size);
            // The bytes are decoded with the platform default charset.
            entries[i].label = new String(data, 0, size);
        }
    }

    public void readHeader() throws IOException, ErrorCodeException {
        RandomAccessFile raf = (RandomAccessFile) this.source;
        raf.seek(0);
        int v = readLittleEndianShort();
        if (v != 1) {
            Assert.check(false);
            throw new ErrorCodeException(6);
        }
        readLittleEndianShort();
        this.offset = readLittleEndianInt();
    }

    /**
     * Assembles four bytes low byte first, so bytes 10 27 00 00 in hex give 10000. After an
     * IOException the value built so far is returned.
     */
    public long readLittleEndianInt() {
        long val = 0;
        RandomAccessFile raf = (RandomAccessFile) this.source;
        try {
            val = (short) (raf.readByte() & 0xff);
            val += (short) (raf.readByte() & 0xff) << 8;
            val += (short) (raf.readByte() & 0xff) << 16;
            val += (short) (raf.readByte() & 0xff) << 24;
        } catch (IOException e) {
            Assert.check(false);
        }
        return val;
    }

    /**
     * Two bytes low byte first, so bytes 01 00 give 1.
     */
    public int readLittleEndianShort() {
        int val = 0;
        RandomAccessFile raf = (RandomAccessFile) this.source;
        try {
            val = (short) (raf.readByte() & 0xff);
            val += (short) (raf.readByte() & 0xff) << 8;
        } catch (IOException e) {
            Assert.check(false);
        }
        return val;
    }

    /**
     * variant is ignored, and offset stays at its default of 0.
     */
    public SeekableIndexReader(int variant) {
    }
}
