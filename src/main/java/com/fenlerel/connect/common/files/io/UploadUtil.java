/*
 * Sends an input stream to a URL through the shared OkHttp client, either as one request with a
 * declared length or as a series of requests that each carry a Content-Range header. The chunked
 * path reads one buffer ahead. work builds each header from data that has already been read, and
 * the request body, when OkHttp writes it, sends that data and refills the buffer through
 * readBytes. The size and end state of the next chunk are therefore known before its header is
 * built. ChunkedUploader sizes chunks by what the stream yields, and KnownSizeChunkedUploader
 * sizes them from a declared total.
 */
package com.fenlerel.connect.common.files.io;

import com.fenlerel.connect.common.util.HttpUtils;
import com.fenlerel.connect.common.util.SizeUnit;
import com.fenlerel.connect.common.util.StreamUtils;
import com.fenlerel.connect.common.util.UtilLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public final class UploadUtil {
    private UploadUtil() {
    }

    public static Request createRequest(String url, String method, RequestBody body,
                                        Map<String, String> headers) {
        return buildRequest(url, method, body, headers);
    }

    private static Request buildRequest(String url, String method, RequestBody body,
                                        Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "Mozilla/5.0 (platform; rv:geckoversion) Gecko/geckotrail Firefox/firefoxversion");
        builder.method(method, body);
        // These headers are applied after the User-Agent with header(), which replaces any value
        // already set under the same name, so a caller's entry wins.
        headers.forEach(builder::header);
        return builder.build();
    }

    /**
     * Sends the whole stream in one request whose Content-Length is the given length, reporting
     * copy progress through BytesProgressListener. Only a 2xx status counts as success; any other
     * status is logged and thrown as IOException.
     */
    public static void uploadKnownSize(
            String url, String method,
            InputStream inputStream, long length,
            FilesIOUtil.BytesListener bytesListener
    ) throws IOException {
        RequestBody requestBody = new RequestBody() {
            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                StreamUtils.copy(inputStream, sink.outputStream(), new BytesProgressListener(bytesListener, length));
            }
        };
        Request request = buildRequest(url, method, requestBody, Collections.emptyMap());

        try (Response response = HttpUtils.CLIENT.newCall(request).execute()) {
            boolean ok = 200 <= response.code() && response.code() < 300;
            if (!ok) {
                UtilLogger.log("error sending bytes");
                throw new IOException("Error uploading file: " + response.code());
            }
        }
    }

    /**
     * Chunk ranges and the end flag come from the declared length, not from the stream, which is
     * read through a separate fixed-size buffer.
     */
    public static void uploadKnownSizeOnChunks(
            String url, String method,
            InputStream inputStream, int chunkSize, long length,
            FilesIOUtil.BytesListener bytesListener
    ) throws IOException {
        KnownSizeChunkedUploader knownSizeChunkedUploader = new KnownSizeChunkedUploader(chunkSize, length, bytesListener, inputStream);
        ChunkedUploader.upload(knownSizeChunkedUploader, url, method);
    }

    public static void uploadOnChunks(
            String url, String method,
            InputStream inputStream, int chunkSize,
            FilesIOUtil.BytesListener bytesListener
    ) throws IOException {
        // Chunk and buffer are the same size here, so each request carries exactly one buffer
        // fill.
        ChunkedUploader chunkedUploader = new ChunkedUploader(chunkSize, chunkSize, bytesListener, inputStream);
        ChunkedUploader.upload(chunkedUploader, url, method);
    }

    /**
     * start and the buffer state are never reset, so an instance makes a single pass over its
     * stream.
     */
    public static class ChunkedUploader {
        final int chunk;
        private final FilesIOUtil.BytesListener bytesListener;
        private final InputStream input;
        private final byte[] buffer;

        private int readBytesOffset;
        private int readBytesCount;
        /**
         * Either 0 or 1: whether the extra last slot of buffer holds a byte read past the current
         * fill.
         */
        private int lookaheadSize;
        private boolean isEof;

        /**
         * Offset of the current chunk within the whole upload. It grows after each successful
         * request and feeds both the header and the known-size calculations.
         */
        long start;

        private ChunkedUploader(
                int chunk,
                int bufferSize,
                FilesIOUtil.BytesListener bytesListener,
                InputStream input
        ) {
            this.chunk = chunk;
            this.bytesListener = bytesListener;
            this.input = input;

            // The extra slot lets a full fill read one byte ahead. A stream whose size is an exact
            // multiple of the fill is then known to have ended while its last chunk is sent, so
            // that chunk's header can carry the total.
            this.buffer = new byte[bufferSize + 1];
        }

        private static void upload(ChunkedUploader chunkedUploader, String url, String method) throws IOException {
            chunkedUploader.work(url, method);
        }

        /**
         * Blocks until the buffer holds a full fill plus one look-ahead byte, or until the stream
         * ends. Example with bufferSize 4 and a 6-byte stream: the first call keeps 4 bytes as the
         * fill and 1 as look-ahead. The second call moves that byte to the front, reads 1 more,
         * hits the end and leaves a fill of 2 with isEof true.
         */
        private void readBytes() throws IOException {
            int offset = lookaheadSize;

            if (lookaheadSize > 0) {
                // keep the last (extra) byte (except the 1st read) to determine if we hit the EOF
                buffer[0] = buffer[buffer.length - 1];
            }

            int actualReadCount;
            while (
                    (actualReadCount = input.read(buffer, offset, buffer.length - offset)) != -1
            ) {
                offset += actualReadCount;
                if (offset >= buffer.length) {
                    break;
                }
            }

            // This branch is reached only when the stream ended before the buffer filled. A full
            // buffer breaks out of the loop earlier and leaves isEof unchanged.
            if (actualReadCount == -1) {
                // EOF
                isEof = offset <= buffer.length - 1;
            }

            readBytesCount = Math.min(offset, buffer.length - 1);
            readBytesOffset = 0;
            lookaheadSize = offset - readBytesCount;
        }

        public long getContentSize() {
            return readBytesCount;
        }

        public boolean isEof() {
            return isEof;
        }

        private String toContentRange(long length) {
            StringBuilder header = new StringBuilder();
            header.append("bytes ");

            if (length == 0) {
                header.append('*');
            } else {
                header.append(start);
                header.append('-');
                header.append(start + length - 1);
            }

            header.append('/');

            if (isEof()) {
                header.append(start + length);
            } else {
                header.append('*');
            }

            return header.toString();
        }

        /**
         * The loop stops once the next chunk's size is 0. An empty stream still sends one request,
         * with no body bytes.
         */
        private void work(String url, String method) throws IOException {
            readBytes();
            long contentSize = getContentSize();

            do {
                RequestBody requestBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        writeChunk(ChunkedUploader.this, sink);
                    }
                };
                String contentRange = toContentRange(contentSize);
                Request request = createRequest(url, method, requestBody, new HashMap<String, String>() {{
                    put("Content-Range", contentRange);
                }});
                try (Response response = HttpUtils.CLIENT.newCall(request).execute()) {
                    UtilLogger.log("response code", response.code());
                    // Statuses below 400, redirects included, are accepted here.
                    if (response.code() >= 400) {
                        throw new IOException("Error uploading file: " + response.code());
                    }
                }
                // The listener gets the chunk's starting offset and its size, only after the
                // request has succeeded.
                bytesListener.onBytesUploaded(start, contentSize);
                start += contentSize;
                contentSize = getContentSize();
            } while (contentSize > 0);
        }

        private static void writeChunk(ChunkedUploader chunkedUploader, BufferedSink sink) throws IOException {
            chunkedUploader.writeChunkTo(sink);
        }

        private void writeChunkTo(BufferedSink sink) throws IOException {
            // write as many whole buffers as possible (if needed)
            int bytesRemaining = chunk;
            // With chunk 20 and fills of 8, two whole fills are written and refilled, leaving 4
            // bytes still owed. When the fill equals the chunk, one pass writes it and reads the
            // next fill.
            while (bytesRemaining >= readBytesCount && readBytesCount > 0) {
                sink.write(buffer, readBytesOffset, readBytesCount);
                bytesRemaining -= readBytesCount;
                readBytes();
            }

            // readBytesCount > 0 condition means readBytes returned something;
            // there could be EOF
            if (bytesRemaining > 0 && readBytesCount > 0) {
                // Sends the front of the current fill and moves the offset past it, so the rest of
                // the fill opens the next chunk.
                sink.write(buffer, readBytesOffset, bytesRemaining);
                readBytesOffset += bytesRemaining;
                readBytesCount -= bytesRemaining;
            }
        }
    }

    public static class KnownSizeChunkedUploader extends ChunkedUploader {
        private final long length;

        private KnownSizeChunkedUploader(
                int chunkSize,
                long length,
                FilesIOUtil.BytesListener bytesListener,
                InputStream input
        ) {
            super(chunkSize, Math.toIntExact(SizeUnit.parse("8kb")), bytesListener, input);
            this.length = length;
        }

        @Override
        public long getContentSize() {
            // With chunk 20 and length 50 this gives 20, 20, 10 and then 0, which ends the loop in
            // work.
            return Math.min(chunk, length - start);
        }

        @Override
        public boolean isEof() {
            // True only for the chunk that reaches the declared length. With chunk 20 and length
            // 50 that is the one at start 40, sent as bytes 40-49/50.
            return chunk >= length - start;
        }
    }
}
