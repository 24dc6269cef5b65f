/*
 * Byte buffer that turns its contents into text using the owner's charset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class CharsetOutputStream extends ByteArrayOutputStream {
    public final CharsetHolder owner;

    public CharsetOutputStream(CharsetHolder iySource, int i) {
        super(i);
        owner = iySource;
    }

    @Override
    public final String toString() {
        int i = count;
        // The guard avoids indexing buf at -1 when nothing was written.
        if (i > 0) {
            byte[] bArr = this.buf;

            // drop a trailing carriage return
            if (bArr[count - 1] == 13) {
                // Only one final CR byte (13) is dropped: "ab\r" gives "ab", but "ab\r\n" keeps
                // both, because its last byte is 10.
                i--;
            }
        }

        try {
            return new String(this.buf, 0, i, owner.charset.name());
        } catch (UnsupportedEncodingException unused) {
            DebugLog.d(unused);
            // An encoding the platform does not support is logged, and null is returned instead of
            // text.
            return null;
        }
    }
}
