/*
 * Carries the file id, revision and change index that identify one commit in a streamed
 * collaboration. It is built either through the three-argument constructor or empty and then
 * filled by the setters.
 */
package com.fenlerel.connect.common.files;

public class StreamCommitCollaborationRequest {

    private FileId id;
    private String revision;
    /**
     * A boxed Integer, so it can be null when unset. The no-arg constructor leaves it and the
     * other two fields null.
     */
    private Integer changeIndex;

    public StreamCommitCollaborationRequest() {
    }

    public StreamCommitCollaborationRequest(FileId id, String revision, Integer changeIndex) {
        this.id = id;
        this.revision = revision;
        this.changeIndex = changeIndex;
    }

    public Integer getChangeIndex() {
        return changeIndex;
    }

    public FileId getId() {
        return id;
    }

    public String getRevision() {
        return revision;
    }

    public void setChangeIndex(Integer changeIndex) {
        this.changeIndex = changeIndex;
    }

    public void setId(FileId id) {
        this.id = id;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    public String toString() {
        return "StreamCommitCollaborationRequest{" +
                "id=" + id +
                ", revision='" + revision + '\'' +
                ", changeIndex=" + changeIndex +
                '}';
    }
}
