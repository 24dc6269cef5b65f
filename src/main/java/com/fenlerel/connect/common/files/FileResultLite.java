/*
 * A lightweight file entry built on FileId, carrying the head revision, hash, md5, size,
 * timestamps, description, directory flag and content type as plain bean fields. isDir is
 * overridden to return the flag held here, so for this type the directory state comes only from
 * setDir. It is Serializable with its own fixed version id.
 */
package com.fenlerel.connect.common.files;

import java.io.Serializable;
import java.util.Date;

public class FileResultLite extends FileId implements Serializable{

    private static final long serialVersionUID = -4947351963110291412L;

    private String headRevision;
    private String hash;
    /**
     * Size is a primitive long, so an unset size reads as 0, unlike the nullable Long size in
     * FilePath and FileUrl.
     */
    private long size;
    private Date writeOpTimestamp;
    private Date created;
    private Date modified;
    private String description;
    private boolean isDir;
    private String contentType;
    private String md5;

    public FileResultLite() {
    }

    /**
     * Returns the static constant, so the value is the same for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getContentType() {
        return contentType;
    }

    public Date getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getHash() {
        return hash;
    }

    public String getHeadRevision() {
        return headRevision;
    }

    public String getMd5() {
        return md5;
    }

    public Date getModified() {
        return modified;
    }

    public long getSize() {
        return size;
    }

    public Date getWriteOpTimestamp() {
        return writeOpTimestamp;
    }

    /**
     * Returns the local field, which is false until setDir is called, in place of FileId's own
     * answer.
     */
    @Override
    public boolean isDir() {
        return isDir;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeadRevision(String headRevision) {
        this.headRevision = headRevision;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWriteOpTimestamp(Date writeOpTimestamp) {
        this.writeOpTimestamp = writeOpTimestamp;
    }

    /**
     * Passes key to the FileId constructor; every other field keeps its default of null, 0 or
     * false.
     */
    public FileResultLite(String key) {
        super(key);
    }
}
