/*
 * Decodes animated images through Android's ImageDecoder. When kind is 0 the source object is a
 * ByteBuffer, and for any other kind it is an InputStream. isSupported reads the image header with
 * the parsers in decoder.first, plus the decoder.second state for streams. It accepts only
 * animated WebP, or animated AVIF on API 31 and above. decode builds an ImageDecoder.Source from
 * the input and passes it to AnimatedImageSupport.decodeAnimated. Callers must pass the object
 * type that matches kind, or the cast fails.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageTypeDecoder implements SourceDecoder {
    /**
     * 0 selects ByteBuffer input, and every other value selects InputStream input.
     */
    public final int kind;
    public final AnimatedImageSupport decoder;

    public ImageTypeDecoder(AnimatedImageSupport decoder, int kind) {
        this.kind = kind;
        this.decoder = decoder;
    }

    @Override
    public final boolean isSupported(Object o, DecodeOptions options) throws IOException {
        switch (this.kind) {
            case 0: {
                ByteBuffer source = (ByteBuffer) o;
                ImageHeaderParser$ImageType imageType = CommonUtils.getTypeFromBuffer((ArrayList) this.decoder.first, source);
                // True for ANIMATED_WEBP on any SDK. ANIMATED_AVIF counts only from SDK 31, so
                // AVIF on SDK 30 gives false.
                if (imageType != ImageHeaderParser$ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || imageType != ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    return false;
                } else {
                    return true;
                }
            }

            default: {
                InputStream source = (InputStream) o;
                ImageHeaderParser$ImageType imageType = CommonUtils.getTypeFromStream((ArrayList) this.decoder.first, source, (ParserState) this.decoder.second);

                if (imageType != ImageHeaderParser$ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || imageType != ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public final DecodedResource decode(Object o, int width, int height, DecodeOptions options) throws IOException {
        switch (this.kind) {
            case 0: {
                ByteBuffer byteBuffer = (ByteBuffer) o;
                ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
                return AnimatedImageSupport.decodeAnimated(source, width, height, options);
            }

            default: {
                InputStream inputStream = (InputStream) o;
                // The stream is first turned into a source that ImageDecoder can take by
                // StreamBufferUtils.readAll.
                ImageDecoder.Source source = ImageDecoder.createSource(StreamBufferUtils.readAll(inputStream));
                return AnimatedImageSupport.decodeAnimated(source, width, height, options);
            }
        }
    }
}
