/*
 * Carries one backed-up file's identity, two content hashes, byte size, file-level and
 * revision-level metadata maps, and creation and modification dates in a mutable bean. Only the
 * no-argument constructor exists, so size starts at 0 and every other field at null until a setter
 * runs.
 */
package com.fenlerel.connect.common.files;

import java.util.Date;
import java.util.Map;

public class BackupFileInfo{

    private FileId fileId;

    private String hash;

    private String md5;

    /**
     * A primitive long, so an unset size reads as 0 rather than null.
     */
    private long size;

    private Map<String,String> fileMetadata;

    private Map<String,String> revisionMetadata;

    private Date created;

    private Date modified;

    public Date getCreated() {
        return this.created;
    }

    public FileId getFileId() {
        return this.fileId;
    }

    public Map<String,String> getFileMetadata() {
        return this.fileMetadata;
    }

    public String getHash() {
        return this.hash;
    }

    public String getMd5() {
        return this.md5;
    }

    public Date getModified() {
        return this.modified;
    }

    public Map<String,String> getRevisionMetadata() {
        return this.revisionMetadata;
    }

    public long getSize() {
        return this.size;
    }

    public void setCreated( final Date created) {
        this.created = created;
    }

    public void setFileId( final FileId fileId) {
        this.fileId = fileId;
    }

    public void setFileMetadata( final Map<String,String> fileMetadata) {
        this.fileMetadata = fileMetadata;
    }

    public void setHash( final String hash) {
        this.hash = hash;
    }

    public void setMd5( final String md5) {
        this.md5 = md5;
    }

    public void setModified( final Date modified) {
        this.modified = modified;
    }

    public void setRevisionMetadata( final Map<String,String> revisionMetadata) {
        this.revisionMetadata = revisionMetadata;
    }

    public void setSize( final long size) {
        this.size = size;
    }

    /**
     * String fields are wrapped in single quotes while other fields print through their own
     * toString, so the nested FileId prints its whole parent chain and unset fields appear as
     * null.
     */
    @Override
    public String toString() {
        return "BackupFileInfo{" +
                "fileId=" + fileId +
                ", hash='" + hash + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", fileMetadata=" + fileMetadata +
                ", revisionMetadata=" + revisionMetadata +
                ", created=" + created +
                ", modified=" + modified +
                '}';
    }
}
