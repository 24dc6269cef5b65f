/*
 * Pairs a copy job's id with a public share link and the destination FileId, as a mutable bean.
 */
package com.fenlerel.connect.common.files;

public class CopyJobAndSharedLink {

    /**
     * Boxed Long, so the no-argument constructor leaves it null and callers unboxing it to long
     * must check for that first.
     */
    private Long jobId;

    private String publicShareLink;

    private FileId destination;

    public FileId getDestination() {
        return this.destination;
    }

    public Long getJobId() {
        return this.jobId;
    }

    public String getPublicShareLink() {
        return this.publicShareLink;
    }

    public void setDestination( final FileId destination) {
        this.destination = destination;
    }

    public void setJobId( final Long jobId) {
        this.jobId = jobId;
    }

    public void setPublicShareLink( final String publicShareLink) {
        this.publicShareLink = publicShareLink;
    }

    public CopyJobAndSharedLink(Long jobId, String publicShareLink, FileId destination) {
        this.jobId = jobId;
        this.publicShareLink = publicShareLink;
        this.destination = destination;
    }

    public CopyJobAndSharedLink() {
    }
}
