/*
 * Holds what one upload needs: content type, source stream and byte length. A length of -1 means
 * unknown, and FilesIOUtil.upload then uses unknown-size chunked upload. WithLength also stores
 * its own content length field alongside the base length.
 */
package com.fenlerel.connect.common.files.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class UploadEntry {

    /**
     * -1 stays the default unless a length is passed in or set.
     */
    private long length = -1;
    private String contentType;
    private InputStream inputStream;

    public UploadEntry(String contentType, InputStream inputStream) {
        this(contentType, inputStream, -1);
    }

    public UploadEntry(String contentType, InputStream inputStream, long length) {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.length = length;
    }

    public static UploadEntry text(String text) {
        // The text is encoded with the platform default charset, and the length is left at -1 even
        // though it is known.
        return new UploadEntry("text/plain", new ByteArrayInputStream(text.getBytes()));
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getLength() {
        return length;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public UploadEntry() {
    }

    public static class WithLength extends UploadEntry {
        /**
         * This field is separate from the base length, so setContentLength leaves getLength at its
         * earlier value. Passing null to setContentLength throws NullPointerException on unboxing.
         */
        private long contentLength;

        public WithLength(String contentType,
                                  InputStream inputStream, long contentLength) {
            super(contentType, inputStream, contentLength);
            this.contentLength = contentLength;
        }

        public WithLength() {
        }

        public long getContentLength() {
            return contentLength;
        }

        public void setContentLength(Long contentLength) {
            this.contentLength = contentLength;
        }
    }
}
