/*
 * Pairs a FileResult with a public share link string; constructors and setters store the
 * references as given, and the no-argument constructor leaves both null.
 */
package com.fenlerel.connect.common.files;

public class CopyNowAndSharedLink {

    private FileResult fileResult;

    private String publicShareLink;

    public CopyNowAndSharedLink(FileResult fileResult, String publicShareLink) {
        this.fileResult = fileResult;
        this.publicShareLink = publicShareLink;
    }

    public FileResult getFileResult() {
        return this.fileResult;
    }

    public String getPublicShareLink() {
        return this.publicShareLink;
    }

    public void setFileResult( final FileResult fileResult) {
        this.fileResult = fileResult;
    }

    public void setPublicShareLink( final String publicShareLink) {
        this.publicShareLink = publicShareLink;
    }

    public CopyNowAndSharedLink() {
    }
}
