/*
 * Uploads an input stream to one URL as a series of PUT requests, each carrying at most 16 MiB and
 * a Content-Range header. upload fills a buffer with readChunkBytes, builds the range header from
 * the running offset, sends the chunk with sendChunkBytes and reports the running total to a
 * Listener. Only a completely filled buffer keeps the loop going. The response text and 2xx flag
 * of the last request are returned.
 */
package com.fenlerel.connect.common.files.io;

import com.fenlerel.connect.common.util.HttpUtils;
import com.fenlerel.connect.common.util.Pair;
import com.fenlerel.connect.common.util.UtilLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import unnamed.StringFormatter;

public class ChunkedUtil {

    /**
     * 16 MiB is 16777216 bytes, which fits in an int, so the cast in upload is exact; the same
     * value ends the upload loop in upload.
     */
    private static final long MAX_CHUNK = (long) 16 * 1024 * 1024; //in bytes

    /**
     * Tries to read data from stream. If reaches the end of stream, reports that,
     * with inverted number read
     */
    private static int readChunkBytes(InputStream is, byte[] bytes) throws IOException {
        // A full buffer returns a positive count, and end of stream returns the count negated. So
        // 300 trailing bytes give -300, and a stream already at its end gives 0.
        int read = 0;
        int n;
        while ((n = is.read(bytes, read, bytes.length - read)) != -1) {
            read += n;
            if (read == bytes.length)
                return read;
        }
        return -read;
    }

    private static Pair<String, Boolean> sendChunkBytes(
            final String target, final byte[] chunk, final int chunkLength, String rangeHeader) throws IOException {

        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                UtilLogger.log("writing chunk", chunkLength, "to", target);
                sink.write(chunk, 0, chunkLength);
            }
        };
        Request.Builder builder = new Request.Builder();
        Request.Builder requestBuilder = builder.url(target).header("Content-Range", rangeHeader).method("PUT", body);
        Request request = requestBuilder.build();
        Response response = HttpUtils.CLIENT.newCall(request).execute();
        try {
            String responseStr = null;
            // Any status from 200 through 299 counts as success; the body is still returned for
            // failures.
            boolean code = HttpURLConnection.HTTP_OK <= response.code() && response.code() < 300;
            ResponseBody rb = response.body();
            if (rb != null) {
                // The body is read here, before the finally block closes the response.
                responseStr = rb.string();
            }
            return new Pair<>(responseStr, code);
        } finally {
            response.close();
        }

    }

    public static Pair<String, Boolean> upload(String target, InputStream is,
                                               Listener listener)
            throws IOException {
        if (listener == null) {
            listener = Listener.DEFAULT;
        }
        byte[] bytes = new byte[(int)MAX_CHUNK];
        int len;
        long start = 0;
        long totalWriten = 0;
        Pair<String, Boolean> result;
        do {
            len = readChunkBytes(is, bytes);
            String rangeHeader;
            // Worked example: start 16777216, 100 bytes left, so len is -100, l is 16777315 and
            // size is totalWriten plus 100. The header carries the first byte, the last byte and
            // the total.
            if (len < 0) {
                long l = (start - len - 1);
                long size = totalWriten - (len);
                // we reached the end of the stream.
                // we append the size of the file to rangeHeader
                rangeHeader = StringFormatter.newBuilderWithLong(start, "bytes ", "-").append(l).append("/").append(size).toString();
            } else if (len > 0) {
                rangeHeader = StringFormatter.appendObjectAndString(StringFormatter.newBuilderWithLong(start, "bytes ", "-"), (start + len - 1), "/*");
            } else {
                // A zero count means the stream ended exactly on a chunk boundary, or was empty.
                // An empty body is sent whose header carries only the total, for example 16777216
                // after one full chunk.
                rangeHeader = StringFormatter.newBuilderWithLong(totalWriten, "bytes */", "").toString();
            }
            // Math.abs turns the negated final count back into the real number of bytes to send.
            result = sendChunkBytes(target, bytes, Math.abs(len), rangeHeader);
            start += Math.abs(len);
            totalWriten += Math.abs(len);
            listener.sent(totalWriten);
        } while (len >= MAX_CHUNK);
        return result;
    }

    public interface Listener {
        Listener DEFAULT = new Listener() {
            @Override
            public void sent(long bytes) {

            }
        };

        void sent(long bytes);

    }
}
