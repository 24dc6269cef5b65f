/*
 * Yields the characters of bytes[start, start + length) for collation. At each position the
 * longest expansion key that matches is replaced by the characters of its expansion; otherwise one
 * character is decoded, from UTF-8 or as a single byte. next returns 0 at the end.
 */
package unnamed;

/**
 * position walks the byte range, while pending and pendingPosition walk the bytes of the expansion
 * being replayed. Each call to next first drains that expansion, then tries the keys at position,
 * then decodes one char. The expansions form a linked list of AudioPlaybackView nodes whose key
 * and value are byte arrays.
 */
public final class CharIterator {
    private final AudioPlaybackView expansions;
    private final byte[] bytes;
    private final int end;
    private final boolean utf8;
    private int position;
    private byte[] pending;
    private int pendingPosition;

    public CharIterator(AudioPlaybackView expansions, byte[] bytes, int start, int length, boolean utf8) {
        this.expansions = expansions;
        this.bytes = bytes;
        this.position = start;
        this.end = start + length;
        this.utf8 = utf8;
    }

    public char next() {
        if (this.pending != null) {
            if (this.pendingPosition < this.pending.length) {
                char[] value = new char[1];
                this.pendingPosition += decode(this.pending, this.pendingPosition, this.pending.length, value);
                return value[0];
            }
            this.pending = null;
        }
        if (this.position >= this.end) {
            return 0;
        }
        // The first key in list order that matches at the position is used.
        for (AudioPlaybackView node = this.expansions; node != null; node = (AudioPlaybackView) node.next) {
            byte[] key = (byte[]) node.key;
            // An empty key is skipped because it would match everywhere without moving the
            // position.
            if (key.length > 0 && matches(key)) {
                this.position += key.length;
                this.pending = (byte[]) node.value;
                this.pendingPosition = 0;
                // The recursive call returns the expansion's first char; an empty expansion falls
                // through to the text after the key.
                return next();
            }
        }
        char[] value = new char[1];
        this.position += decode(this.bytes, this.position, this.end, value);
        return value[0];
    }

    private boolean matches(byte[] key) {
        if (this.position + key.length > this.end) {
            return false;
        }
        for (int i = 0; i < key.length; i++) {
            if (this.bytes[this.position + i] != key[i]) {
                return false;
            }
        }
        return true;
    }

    private int decode(byte[] data, int offset, int limit, char[] value) {
        if (this.utf8) {
            byte[] window = data;
            // When limit is short of the array's end, decoding works on a window built from limit,
            // so a multi-byte sequence is not read beyond the range.
            if (limit < data.length) {
                window = BinaryCollator.copyBytes(0, limit, data);
            }
            int size = BinaryCollator.decodeUtf8(window, offset, value);
            // A size of 0 or less means no UTF-8 char was decoded, so the byte is taken alone as a
            // Latin-1 code; 0xE9 gives 'é'.
            if (size > 0) {
                return size;
            }
        }
        value[0] = (char) (data[offset] & 255);
        return 1;
    }
}
