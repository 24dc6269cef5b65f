/*
 * Reads one line of bytes from a buffered stream. Each byte is mapped to the char of the same
 * value, so multi-byte text is not decoded. A line ends at LF, and one trailing CR is dropped.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public abstract class LineReader {
    static {
        new AtomicReference<>();
    }

    public static String readLine( BufferedInputStream bufferedInputStream) throws IOException {
        StringBuilder sb = new StringBuilder(80);
        while (true) {
            int read = bufferedInputStream.read();
            if (read != -1) {
                if (read == 10) {
                    int length = sb.length();
                    if (length > 0 && sb.charAt(length - 1) == '\r') {
                        sb.setLength(length - 1);
                    }
                    return sb.toString();
                }
                sb.append((char) read);
            } else {
                // End of stream before a LF discards the partial line; null is returned only if
                // throwEofUnchecked returns.
                DebugLog.throwEofUnchecked();
                return null;
            }
        }
    }
}
