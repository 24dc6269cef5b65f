/*
 * Holds the parameters for opening a streamed collaboration on a file: which file and revision,
 * its content type, a session string and the starting change index. The five-argument constructor
 * sets all of them at once, while the no-arg constructor leaves every field null for the setters
 * to fill.
 */
package com.fenlerel.connect.common.files;

import java.util.UUID;

public class StreamCreateCollaborationRequest {

    private FileId fileId;
    private String revision;
    private String contentType;
    private String session;
    private Integer changeIndex;

    /**
     * Fills every field with generated values. The two FileId parts, the revision and the session
     * each get a fresh random UUID string, the content type is text/plain and the change index
     * starts at 0, so separate instances get different ids.
     */
    public StreamCreateCollaborationRequest(String s) {
        this.fileId = new FileId(UUID.randomUUID().toString(),UUID.randomUUID().toString());
        this.revision = UUID.randomUUID().toString();
        this.contentType = "text/plain";
        this.session = UUID.randomUUID().toString();
        this.changeIndex = 0;
    }

    public StreamCreateCollaborationRequest() {
    }

    public StreamCreateCollaborationRequest(FileId fileId, String revision, String contentType, String session, Integer changeIndex) {
        this.fileId = fileId;
        this.revision = revision;
        this.contentType = contentType;
        this.session = session;
        this.changeIndex = changeIndex;
    }

    public Integer getChangeIndex() {
        return changeIndex;
    }

    public String getContentType() {
        return contentType;
    }

    public FileId getFileId() {
        return fileId;
    }

    public String getRevision() {
        return revision;
    }

    public String getSession() {
        return session;
    }

    public void setChangeIndex(Integer changeIndex) {
        this.changeIndex = changeIndex;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileId(FileId fileId) {
        this.fileId = fileId;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        return "StreamCreateCollaborationRequest{" +
                "fileId=" + fileId +
                ", revision='" + revision + '\'' +
                ", contentType='" + contentType + '\'' +
                ", session='" + session + '\'' +
                ", changeIndex=" + changeIndex +
                '}';
    }
}
