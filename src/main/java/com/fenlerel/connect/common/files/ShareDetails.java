/*
 * Holds how a file is shared: its public access level, its share link, and whether it is shared
 * privately with anyone. It is Serializable with a fixed serialVersionUID and exposes plain
 * accessors. It does not override equals or hashCode, so instances compare by identity.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.ShareAccess;

import java.io.Serializable;

/**
 * contains details about the sharing of a file.
 *
 */
public class ShareDetails implements Serializable {

    private static final long serialVersionUID = -2410485772333129040L;
    /**
     * Public share access of the file.
     */
    private ShareAccess publicAccess;

    /**
     * The share link URL of the file.
     */
    private String linkUrl;

    /**
     * Indicates if the file is privately shared with anyone.
     */
    private boolean isPrivatelySharedWithAnyone;

    public ShareDetails( ShareAccess publicAccess, String linkUrl, boolean isPrivatelySharedWithAnyone ) {
        this.publicAccess = publicAccess;
        this.linkUrl = linkUrl;
        this.isPrivatelySharedWithAnyone = isPrivatelySharedWithAnyone;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ShareAccess getPublicAccess() {
        return publicAccess;
    }

    public boolean isPrivatelySharedWithAnyone() {
        return isPrivatelySharedWithAnyone;
    }

    public void setLinkUrl( String linkUrl ) {
        this.linkUrl = linkUrl;
    }

    /**
     * The field is named isPrivatelySharedWithAnyone, while the setter drops the is prefix to pair
     * with the boolean getter isPrivatelySharedWithAnyone as one bean property.
     */
    public void setPrivatelySharedWithAnyone( boolean privatelySharedWithAnyone ) {
        isPrivatelySharedWithAnyone = privatelySharedWithAnyone;
    }

    public void setPublicAccess( ShareAccess publicAccess ) {
        this.publicAccess = publicAccess;
    }

    @Override
    public String toString() {
        return "ShareDetails{" +
                "publicAccess=" + publicAccess +
                ", linkUrl='" + linkUrl + '\'' +
                ", isPrivatelySharedWithAnyone=" + isPrivatelySharedWithAnyone +
                '}';
    }

    /**
     * Chains to the full constructor with read public access, a fixed link string, and private
     * sharing set to true.
     */
    public ShareDetails( String accountName ) {
        this( ShareAccess.read, "https://drive.example/sharelink/w/SHARE_LINK_ID", true );
    }

    public ShareDetails() {
    }
}
