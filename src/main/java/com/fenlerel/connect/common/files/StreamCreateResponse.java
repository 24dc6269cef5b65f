/*
 * Holds the reply to a stream creation: the assigned file and revision ids, a chunk size, a url
 * and method string, a pending file id, whether the head changed, and an optional public share
 * link. All fields are mutable through setters after construction.
 */
package com.fenlerel.connect.common.files;

import java.util.UUID;

public class StreamCreateResponse {

    /**
     * 4194304 is 4 * 1024 * 1024.
     */
    public static final long defaultChunkSize = 4194304L;

    private FileId id;
    private String revisionId;
    private long chunk;

    private String url;
    private String method;

    private FileId pendingFileId;
    private boolean headChanged;
    private String publicShareLink;

    public StreamCreateResponse() {
    }

    /**
     * Sets id and pendingFileId to two separate FileId objects built from the same s, gives a
     * random UUID revision and a chunk of 1024. url, method and publicShareLink stay null and
     * headChanged stays false.
     */
    public StreamCreateResponse(String s) {
        this.id = new FileId(s);
        this.revisionId = UUID.randomUUID().toString();
        this.chunk = 1024;
        this.pendingFileId = new FileId(s);
    }

    /**
     * Sets every field except publicShareLink, which remains null until setPublicShareLink is
     * called.
     */
    public StreamCreateResponse(FileId id, String revisionId, long chunk, String url, String method, FileId pendingFileId, boolean headChanged) {
        this.id = id;
        this.revisionId = revisionId;
        this.chunk = chunk;
        this.url = url;
        this.method = method;
        this.pendingFileId = pendingFileId;
        this.headChanged = headChanged;

    }

    public long getChunk() {
        return chunk;
    }

    public FileId getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public FileId getPendingFileId() {
        return pendingFileId;
    }

    public String getPublicShareLink() {
        return publicShareLink;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHeadChanged() {
        return headChanged;
    }

    public void setChunk(long chunk) {
        this.chunk = chunk;
    }

    public void setHeadChanged(boolean headChanged) {
        this.headChanged = headChanged;
    }

    public void setId(FileId id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPendingFileId(FileId pendingFileId) {
        this.pendingFileId = pendingFileId;
    }

    public void setPublicShareLink(String publicShareLink) {
        this.publicShareLink = publicShareLink;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
