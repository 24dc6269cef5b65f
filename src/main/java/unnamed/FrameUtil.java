/*
 * Holds HTTP/2 framing constants and helpers: the client connection preface bytes, a logger, the
 * payload length left after padding, and 24-bit big-endian reads. Errors are raised as IOException
 * through a helper that always throws.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

public final class FrameUtil
{
    public static final ByteString CONNECTION_PREFACE;
    public static final Logger LOGGER;

    static {
        ByteString byteString = ByteString.d;
        CONNECTION_PREFACE = NetworkUtils.encodeUtf8("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
        LOGGER = Logger.getLogger(Http2Reader.class.getName());
    }

    /**
     * Subtracts one byte when flag bit 8 is set, then subtracts the padding; e.g. length 10 with
     * the flag set and padding 4 gives 5. Padding larger than what remains is reported as a
     * protocol error.
     */
    public static int lengthWithoutPadding(short padding, byte flags, int length) {
        if ((flags & 8) != 0) {
            length--;
        }
        if (padding <= length) {
            return (short) (length - padding);
        }
        throwIoError(
                "PROTOCOL_ERROR padding %s > remaining length %s",
                Short.valueOf(padding), Integer.valueOf(length));
        // Never reached, because throwIoError always throws.
        throw null;
    }

    public static int readUint24(ByteSource source) {
        // Reads three bytes, high byte first, masking each to 0..255 so that sign extension cannot
        // spill into the result; e.g. 0x01 0x02 0x03 gives 66051.
        return (source.readByte() & 255) << 16 | (source.readByte() & 255) << 8 | source.readByte() & 255;
    }

    public static void throwIoError(String format, Object... args) {
        throw sneakyThrow(new IOException(String.format(Locale.US, format, args)));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
