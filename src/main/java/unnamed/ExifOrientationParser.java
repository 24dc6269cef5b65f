/*
 * Reports image orientation from EXIF data only: type detection always answers UNKNOWN, and both
 * check methods always return false. Orientation is read with ExifInterface from a stream. Buffers
 * are wrapped in a ByteBufferStream, so both kinds of input share one code path.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifOrientationParser implements ImageHeaderReader {
    @Override
    public final ImageHeaderParser$ImageType getBufferType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType getStreamType(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final int getBufferOrientation(ByteBuffer byteBuffer, ParserState parserState) throws IOException {
        AtomicReference atomicReference = ByteBufferUtils.BUFFER_REF;
        return getStreamOrientation(new ByteBufferStream(byteBuffer), parserState);
    }

    @Override
    public final int getStreamOrientation(InputStream inputStream, ParserState parserState) throws IOException {
        // A missing Orientation tag yields the default 1, while ExifInterface's undefined value 0
        // is turned into -1 below, so callers see -1 for an undefined orientation.
        int n = new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        if (n == 0) {
            n = -1;
        }
        return n;
    }

    @Override
    public final boolean checkBuffer(ByteBuffer byteBuffer, ParserState parserState) {
        return false;
    }

    @Override
    public final boolean checkStream(InputStream inputStream, ParserState parserState) {
        return false;
    }
}
