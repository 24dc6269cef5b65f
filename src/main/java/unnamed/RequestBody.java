/*
 * Base class for request bodies: subclasses supply the media type and write their content to a
 * BufferedSink. contentLength, isDuplex and isOneShot default to -1, false and false. The static
 * create overloads are the entry points. String and byte-array content goes through the shared
 * RequestBodyCompanion, while ByteString and File content becomes a ContentRequestBody tagged 1 or
 * 0.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class RequestBody {
    public abstract MediaType contentType();

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(BufferedSink sink);

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    public static final RequestBody create(MediaType mediaType, String content) {
        // getClass forces a NullPointerException on null content before delegating.
        content.getClass();
        return RequestBodyCompanion.fromString(content, mediaType);
    }

    public static final RequestBody create(MediaType contentType, byte[] content) {
        content.getClass();
        return RequestBodyCompanion.fromBytes(contentType, content, 0, content.length);
    }

    public static final RequestBody create(MediaType contentType, byte[] content, int offset) {
        content.getClass();
        return RequestBodyCompanion.fromBytes(contentType, content, offset, content.length);
    }

    public static final RequestBody create(MediaType contentType, byte[] content, int offset, int byteCount) {
        content.getClass();
        return RequestBodyCompanion.fromBytes(contentType, content, offset, byteCount);
    }

    public static final RequestBody create(byte[] content, MediaType contentType) {
        content.getClass();
        // The trailing integer and Companion are handed to fromBytesWithDefaults unchanged; each
        // byte-array-first overload passes its own value.
        return RequestBodyCompanion.fromBytesWithDefaults(Companion, content, contentType, 0, 6);
    }

    public static final RequestBody create(byte[] content, MediaType contentType, int offset) {
        content.getClass();
        return RequestBodyCompanion.fromBytesWithDefaults(Companion, content, contentType, offset, 4);
    }

    public static final RequestBody create(byte[] content, MediaType contentType, int offset, int byteCount) {
        return RequestBodyCompanion.fromBytes(contentType, content, offset, byteCount);
    }

    public static final RequestBody create(MediaType mediaType, ByteString content) {
        content.getClass();
        // Both ByteString overloads build the same body and differ only in argument order.
        return new ContentRequestBody(mediaType, content, 1);
    }

    public static final RequestBody create(MediaType mediaType, File file) {
        file.getClass();
        // The two File overloads are likewise interchangeable.
        return new ContentRequestBody(mediaType, file, 0);
    }

    public static final RequestBody create(byte[] content) {
        content.getClass();
        return RequestBodyCompanion.fromBytesWithDefaults(Companion, content, null, 0, 7);
    }

    public static final RequestBody create(String content, MediaType contentType) {
        return RequestBodyCompanion.fromString(content, contentType);
    }

    public static final RequestBody create(ByteString content, MediaType mediaType) {
        content.getClass();
        return new ContentRequestBody(mediaType, content, 1);
    }

    public static final RequestBody create(File file, MediaType mediaType) {
        file.getClass();
        return new ContentRequestBody(mediaType, file, 0);
    }

    public RequestBody() {
    }

    /**
     * The single companion instance, which the byte-array-first overloads pass to
     * fromBytesWithDefaults.
     */
    public static final RequestBodyCompanion Companion = new RequestBodyCompanion();
}
