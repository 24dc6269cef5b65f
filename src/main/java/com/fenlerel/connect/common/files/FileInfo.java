/*
 * Extends FileId with file attributes: content type, creation and modification dates and authors,
 * size, two hashes, a directory flag, sharing details and a write-operation timestamp, plus
 * deprecated access and public-share fields. Its isDir returns the stored flag instead of FileId's
 * root-or-trailing-slash rule. The account constructor goes through FileId's, giving a suffixed
 * account and random key, then sets the content type to "image/jpg". Equality is inherited, so two
 * FileInfo objects match on account and key alone.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.ShareAccess;

import java.io.Serializable;
import java.util.Date;

/**
 * Contains basic file information. 
 */
@SuppressWarnings("deprecation")
public class FileInfo extends FileId implements Serializable{
    private static final long serialVersionUID = -1026777296098643679L;

    /**
     * Turns the write-operation date into epoch milliseconds, with -1 standing for no date: a null
     * timestamp yields -1 and a date at the epoch yields 0. The argument must be non-null, or the
     * first call throws NullPointerException.
     */
    public static Long getWriteOpTimestampMillis(FileInfo fileInfo) {
        return fileInfo.getWriteOpTimestamp() != null ? fileInfo.getWriteOpTimestamp().getTime() : -1L;
    }

    @Deprecated @SuppressWarnings("unused")
    private String accessOwn;

    @Deprecated @SuppressWarnings("unused")
    private String accessParent;

    private String contentType;

    private Date created;

    private String createdBy;

    /**
     * Primitive flag, false by default; through the override below it replaces the inherited isDir
     * logic.
     */
    private boolean isDir;

    private String hash;

    private String lastModifiedBy;

    private String md5;

    private Date modified;

    @Deprecated
    private ShareAccess publicAccess;

    @Deprecated
    private boolean publiclyShared;

    private ShareAccessDetails shareAccessDetails;

    private boolean isSharedWithAnyone;

    private long size;

    /**
     * Read by getWriteOpTimestampMillis; null unless set.
     */
    private Date writeOpTimestamp;

    public String getAccessOwn() {
        return this.accessOwn;
    }

    public String getAccessParent() {
        return this.accessParent;
    }

    public String getContentType() { 
        return this.contentType;
    }

    public Date getCreated() { return this.created; }

    public String getCreatedBy() { return this.createdBy; }

    /**
     * Overrides FileId.isDir, so root ids and names ending in '/' no longer count as directories
     * unless setDir(true) was called.
     */
    @Override
    public boolean isDir() { return this.isDir; }

    public String getHash() { return this.hash; }

    public String getLastModifiedBy() { return this.lastModifiedBy; }

    public String getMd5() {
        return this.md5;
    }

    public Date getModified() {
        return this.modified;
    }

    public ShareAccess getPublicAccess() {
        return this.publicAccess;
    }

    public ShareAccessDetails getShareAccessDetails() {
        return this.shareAccessDetails;
    }

    public boolean isSharedWithAnyone() { return this.isSharedWithAnyone; }

    public long getSize() {
        return this.size;
    }

    public Date getWriteOpTimestamp() { return this.writeOpTimestamp; }

    public void setAccessOwn( final String accessOwn) {
        this.accessOwn = accessOwn;
    }

    public void setAccessParent( final String accessParent) {
        this.accessParent = accessParent;
    }

    public void setContentType( final String contentType) {
        this.contentType = contentType;
    }

    public void setCreated( final Date created) {
        this.created = created;
    }

    public void setCreatedBy( final String createdBy) { this.createdBy = createdBy; }

    public void setDir (final boolean isDir) { this.isDir = isDir; }

    public void setHash( final String hash) { this.hash = hash; }

    public void setLastModifiedBy( final String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }

    public void setMd5( final String md5) {
        this.md5 = md5;
    }

    public void setModified( final Date modified) {
        this.modified = modified;
    }

    public void setPublicAccess( final ShareAccess publicAccess) {
        this.publicAccess = publicAccess;
    }

    public boolean isPubliclyShared() {
        return this.publiclyShared;
    }

    public void setPubliclyShared( final boolean publiclyShared) {
        this.publiclyShared = publiclyShared;
    }

    public void setShareAccessDetails( final ShareAccessDetails shareAccessDetails) {
        this.shareAccessDetails = shareAccessDetails;
    }

    public void setSharedWithAnyone(boolean sharedWithAnyone) { this.isSharedWithAnyone = sharedWithAnyone; }

    public void setSize( final long size) {
        this.size = size;
    }

    public void setWriteOpTimestamp(Date writeOpTimestamp) { this.writeOpTimestamp = writeOpTimestamp; }

    public FileInfo(String account) {
        super(account);
        contentType = "image/jpg";
    }

    /**
     * Leaves every inherited FileId field null, so isRoot is true for a plain new FileInfo until a
     * key or parent is set.
     */
    public FileInfo() {
    }
}
