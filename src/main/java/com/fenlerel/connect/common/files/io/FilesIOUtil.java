/*
 * Base class for reading and writing files through a cloud files API. Subclasses supply logging,
 * URL lookup, and the stream create and commit calls. CloudReadStream reads by fetching 1 MiB HTTP
 * ranges and holding one chunk in memory, while upload sends bytes through an UploadUtil strategy
 * chosen from the known length. scThumbOnly and scFileOnly build a StreamCreateRequest, call
 * create to get the target URL, method, chunk size, id and revision, upload the entry's bytes, and
 * commit with that same id and revision.
 */
package com.fenlerel.connect.common.files.io;

import com.fenlerel.connect.common.api.Files;
import com.fenlerel.connect.common.files.DataType;
import com.fenlerel.connect.common.files.FileId;
import com.fenlerel.connect.common.files.FileResult;
import com.fenlerel.connect.common.files.StreamCreateRequest;
import com.fenlerel.connect.common.files.StreamCreateResponse;
import com.fenlerel.connect.common.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

public abstract class FilesIOUtil {
    private static final int READ_TIMEOUT = 2 * 60 * 1000;
    private static final int CONNECT_TIMEOUT = 20 * 1000;

    /**
     * buffer holds chunk number bufferIdx with bufferSize valid bytes, and currentPos is an
     * absolute stream offset. Buffered bytes still unread equal bufferIdx*chunk + bufferSize -
     * currentPos. eos is set once a fetched chunk came back short or its range was rejected.
     */
    public static class CloudReadStream extends InputStream {
        public static final int HTTP_STATUS_REQUESTED_RANGE_NOT_SATISFIABLE = 416;

        public static final long chunk = 1 * 1024 * 1024;
        private final String url;
        private byte[] buffer = new byte[(int) chunk];
        private int bufferIdx = 0;
        private long currentPos = 0;
        private int bufferSize;
        private boolean eos = false;
        private FilesIOUtil ioUtil;

        private CloudReadStream(String url, FilesIOUtil ioUtil) throws Throwable {
            this.url = url;
            this.ioUtil = ioUtil;
            ioUtil.log("stream create", url);
            // Chunk 0 is fetched in the constructor, so a failing URL throws while the stream is
            // being opened.
            readChunk(0);
            currentPos = 0;
        }

        private void readChunk(int idx) throws IOException {
            Response response = null;
            // idx is promoted to long before multiplying, so offsets beyond 2 GiB do not overflow.
            // For idx 2, start is 2097152 and end is 3145728. Range ends are inclusive, and the
            // read loop stops once the buffer holds chunk bytes.
            long start = idx * chunk;
            long end = start + chunk;
            ioUtil.log("reading chunk", start, end, idx);

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder.url(url)
                    .header("Range", "bytes=" + start + "-" + end)
                    .build();
            int count = 0;
            try {
                response = HttpUtils.CLIENT.newCall(request).execute();
                try {
                    // A non-2xx status throws here; the outer catch turns a 416 into an empty
                    // final chunk and rethrows anything else.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // read count bytes
                    InputStream is = response.body().source().inputStream();

                    int n;
                    while ((n = is.read(buffer, count, buffer.length - count)) != -1) {
                        count += n;
                        if (count == buffer.length) break;
                    }
                    // A short read means the server had no more data past this chunk.
                    eos = count != buffer.length;

                    bufferIdx = idx;
                    bufferSize = count;
                } catch (Throwable t) {
                    try {
                        response.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                    throw t;
                }
                response.close();
            } catch (IOException e) {
                // 416 means the requested start lies past the end of the resource, so the chunk is
                // recorded as empty and at end of stream.
                if (response != null && response.code() == HTTP_STATUS_REQUESTED_RANGE_NOT_SATISFIABLE) {
                    eos = true;
                    bufferIdx = idx;
                    bufferSize = 0;
                } else {
                    throw new IOException(e);
                }
            }
        }

        @Override
        public int read() throws IOException {
            byte b[] = new byte[1];
            // The single byte goes through read(b, 0, 1) and is masked to the range 0 to 255.
            return read(b) == -1 ? -1 : b[0] & 0xFF;
        }

        @Override
        public int available() throws IOException {
            // Only bytes left in the current buffer are counted, never data still on the server.
            return (int) (bufferIdx * chunk + bufferSize - currentPos);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // Once the buffer is used up, the next chunk is fetched and the call repeats. An empty
            // chunk fetched at end of stream makes the repeated call return -1.
            if (currentPos >= bufferIdx * chunk + bufferSize) {
                if (eos) return -1;
                readChunk(bufferIdx + 1);
                return read(b, off, len);
            }
            // The copy never runs past the current chunk, so one call may return fewer bytes than
            // asked for.
            int l = Math.min(available(), len);
            int innerPos = (int) (currentPos - bufferIdx * chunk);
            System.arraycopy(buffer, innerPos, b, off, l);
            currentPos += l;
            return l;
        }

        /**
         * For example, position 2621440 maps to chunk 2. That chunk is fetched only if it is not
         * already buffered.
         */
        public void seekTo(long position) throws IOException {
            currentPos = position;
            int idx = (int) (position / chunk);
            if (idx != bufferIdx) readChunk(idx);
        }

        @Override
        public long skip(long n) throws IOException {
            if (n <= 0) return 0;
            long newPos = currentPos + n;
            if (newPos >= bufferIdx * chunk + bufferSize) {
                if (eos) return 0;
                // The target chunk is loaded directly and skip runs again. From offset 0, skipping
                // 3000000 loads chunk 2, whose buffer ends at 3145728, so the second call advances
                // the full 3000000.
                int step = (int) (newPos / chunk) - bufferIdx;
                readChunk(bufferIdx + step);
                return skip(n);
            }
            long skip = Math.min(available(), n);
            currentPos += skip;
            return skip;
        }
    }


    public interface BytesListener {
        void onBytesUploaded(long uploadedBytes, long totalBytes);
    }

    public InputStream openStream(FileId fileId, DataType dataType, String procId) throws Throwable {
        return openStream(fileId, dataType, procId, null);
    }

    /**
     * When v is given, the file's revision, if any, is appended to it.
     */
    public CloudReadStream openStream(FileId fileId, DataType dataType, String procId, StringBuilder v) throws Throwable {
        Files.UrlAndRevision uar = urlAndRevision(fileId, dataType, procId);
        if (v != null) {
            String revision = uar.getRevision();
            if (revision != null) {
                v.append(revision);
            }
        }
        return new CloudReadStream(uar.getUrl(), this);
    }


    public void upload(long chunk, String url, String method, InputStream inputStream, long length) throws Exception {
        upload(chunk, url, method, inputStream, length, (uploadedBytes, totalBytes) -> {
        });
    }

    public void upload(long chunk, String url, String method, InputStream inputStream, long length, BytesListener bytesListener) throws Exception {
        // A length of -1, which is UploadEntry's default, means unknown size and uses plain
        // chunked upload. A chunk of 5 MiB with a length of 12 MiB takes the known-size chunked
        // path, and a length of 3 MiB goes in one request. Math.toIntExact throws
        // ArithmeticException if chunk exceeds the int range.
        if (length == -1) {
            UploadUtil.uploadOnChunks(url, method, inputStream, Math.toIntExact(chunk), bytesListener);
        } else if (chunk < length) {
            UploadUtil.uploadKnownSizeOnChunks(url, method, inputStream, Math.toIntExact(chunk), length, bytesListener);
        } else {
            UploadUtil.uploadKnownSize(url, method, inputStream, length, bytesListener);
        }
    }


    public FileResult scThumbOnly(FileId folderId, String procId, UploadEntry uploadEntry) throws Throwable {
        log("building stream request");
        StreamCreateRequest create = StreamCreateRequest.forThumb(folderId, procId, uploadEntry.getContentType());
        log("stream request ready", create);

        log("executing stream create");
        StreamCreateResponse response = streamCreate(create);
        log("stream create executed", response);
        log("scResponse.isHeadChanged()", response.isHeadChanged());

        log("start upload file");
        // The chunk size, URL and method all come from the server's create response, not from the
        // caller.
        upload(response.getChunk(), response.getUrl(), response.getMethod(), uploadEntry.getInputStream(), uploadEntry.getLength());
        log("file upload over");

        log("executing stream commit");
        // The commit must use the id and revision from this same create response.
        FileResult fileResult = streamCommit(response.getId(), response.getRevisionId(), DataType.thumb);
        log("stream commit executed", fileResult);
        return fileResult;
    }


    public FileResult scThumbOnly(FileResult folder, UploadEntry uploadEntry) throws Throwable {
        // The folder serves as the FileId, and its head revision is passed as procId.
        return scThumbOnly(folder, folder.getHeadRevision(), uploadEntry);
    }

    /**
     * These overloads fill in defaults of a null deduplicate strategy, null public share access,
     * null client timestamp and no legacy fallback.
     */
    public FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, boolean allowIdxRename) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, null, allowIdxRename);
    }


    public FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, boolean allowIdxRename, Date clientTs) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, null, allowIdxRename, null, clientTs);

    }

    private FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, Files.DeduplicateStrategy deduplicateStrategy, boolean allowIdxRename) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, deduplicateStrategy, allowIdxRename, null);
    }

    public FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, Files.DeduplicateStrategy deduplicateStrategy, boolean allowIdxRename, String publicShareAccess) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, deduplicateStrategy, allowIdxRename, publicShareAccess, null);
    }

    private FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, Files.DeduplicateStrategy deduplicateStrategy, boolean allowIdxRename, String publicShareAccess, Date clientTs) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, deduplicateStrategy, allowIdxRename, publicShareAccess, clientTs, false);
    }

    public FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry, Files.DeduplicateStrategy deduplicateStrategy, boolean allowIdxRename, String publicShareAccess, Date clientTs, boolean allowLegacyApiFallback) throws Throwable {
        log("building stream request");
        StreamCreateRequest create = StreamCreateRequest.forFile(folderId, procId, uploadEntry.getContentType(), null, null, clientTs);
        // The size is only declared when it is positive, so unknown (-1) and zero lengths leave it
        // unset.
        if (uploadEntry.getLength() > 0)
            create.setFileSize(uploadEntry.getLength());
        if (deduplicateStrategy != null) {
            create.setStrategy(deduplicateStrategy);
        }
        create.setAllowIdxRename(allowIdxRename);

        create.setPublicShareAccess(publicShareAccess);

        log("stream request ready", create);

        log("executing stream create");
        // allowLegacyApiFallback switches both create and commit to their Opt variants together.
        StreamCreateResponse response = allowLegacyApiFallback ? streamCreateOpt(create) : streamCreate(create);
        log("stream create executed", response, "chunk", response.getChunk());

        long start = System.currentTimeMillis();

        log("start upload file");
        upload(response.getChunk(), response.getUrl(), response.getMethod(), uploadEntry.getInputStream(), uploadEntry.getLength());
        log("file upload over");
        log("SENDING BYTES TOOK", System.currentTimeMillis() - start);
        log("executing stream commit", System.currentTimeMillis());
        FileResult fileResult = allowLegacyApiFallback ? streamCommitOpt(response.getId(), response.getRevisionId(), DataType.file) : streamCommit(response.getId(), response.getRevisionId(), DataType.file);
        log("stream commit executed", System.currentTimeMillis(), fileResult);
        return fileResult;
    }

    public FileResult scFileOnly(FileId folderId, String procId, UploadEntry uploadEntry) throws Throwable {
        return scFileOnly(folderId, procId, uploadEntry, false);
    }

    public abstract void log(Object... args);


    public abstract String url(FileId fileId, DataType dataType, String procId) throws Exception;

    /**
     * openStream uses this to find the URL to read and the revision it reports.
     */
    public abstract Files.UrlAndRevision urlAndRevision(FileId fileId, DataType dataType, String procId) throws Exception;


    public abstract StreamCreateResponse streamCreateVersion(StreamCreateRequest streamCreate, String fileId) throws Exception;

    public abstract StreamCreateResponse streamCreateVersionOpt(StreamCreateRequest streamCreate, String fileId) throws Exception;

    public abstract StreamCreateResponse streamCreate(StreamCreateRequest streamCreate) throws Exception;

    public abstract StreamCreateResponse streamCreateOpt(StreamCreateRequest streamCreate) throws Exception;

    public abstract FileResult streamCommit(FileId fileId, String revisionId, DataType dataType) throws Exception;

    public abstract FileResult streamCommitOpt(FileId fileId, String revisionId, DataType dataType) throws Exception;
}
