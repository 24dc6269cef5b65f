/*
 * Adds a thumbnail status to the url and revision pair inherited from Files.UrlAndRevision.
 * toString reads url and revision through the inherited getters.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.api.Files;

public class ThumbResult extends Files.UrlAndRevision {

    private ThumbStatus status;

    public ThumbStatus getStatus() {
        return status;
    }

    public void setStatus(ThumbStatus status) {
        this.status = status;
    }

    public ThumbResult() {
    }

    @Override
    public String toString() {
        return "ThumbResult{" +
                "url='" + getUrl() + '\'' +
                ", revision='" + getRevision() + '\'' +
                ", status=" + getStatus() +
                '}';
    }

    public ThumbResult(String url, String revision, ThumbStatus status) {
        super(url, revision);
        this.status = status;
    }

    /**
     * Besides null, these three values are the only ones status can hold.
     */
    public enum ThumbStatus {
        ok,
        pending,
        error
    }
}
