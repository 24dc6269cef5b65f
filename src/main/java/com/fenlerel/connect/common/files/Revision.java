/*
 * Describes one stored version of a file: its id, its creation and modification dates, the
 * creator, the size in bytes, the content type, a thumbnail flag, a position index, two content
 * hashes and account/device metadata. The accountName constructor fills most fields with generated
 * values, while the full constructor copies each argument unchanged. toString renders every field
 * except hash and md5.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.util.SizeUnit;

import java.util.Date;
import java.util.UUID;

public class Revision {

    private String id;

    private Date created;

    private String creator;

    /**
     * Size in bytes; as a primitive it defaults to 0 rather than null.
     */
    private long size;

    private String contentType;

    private boolean hasThumb;

    /**
     * Boxed so it can stay null when no index was set, as with the accountName constructor.
     */
    private Integer idx;

    private Date modified;

    private RevisionMetadata metadata;

    private String hash;

    private String md5;

    /**
     * Assigns a random UUID id, the current time as created, one megabyte as converted by SizeUnit
     * for the size, a jpg content type, no thumbnail, and metadata built from the same account
     * name. idx, modified, hash and md5 stay null.
     */
    public Revision( String accountName ) {
        this.id = UUID.randomUUID().toString();
        this.created = new Date();
        this.creator = "user@test.com";
        this.size = SizeUnit.mb.toBytes( 1L );
        this.contentType = "image/jpg";
        this.hasThumb = false;
        this.metadata = new RevisionMetadata( accountName );
    }

    public String getContentType() {
        return contentType;
    }

    public Date getCreated() {
        return created;
    }

    public String getCreator() {
        return creator;
    }

    public String getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }

    public Integer getIdx() {
        return idx;
    }

    public String getMd5() {
        return md5;
    }

    public RevisionMetadata getMetadata() {
        return metadata;
    }

    public Date getModified() {
        return modified;
    }

    public long getSize() {
        return size;
    }

    public boolean isHasThumb() {
        return hasThumb;
    }

    public void setContentType( String contentType ) {
        this.contentType = contentType;
    }

    public void setCreated( Date created ) {
        this.created = created;
    }

    public void setCreator( String creator ) {
        this.creator = creator;
    }

    public void setHasThumb( boolean hasThumb ) {
        this.hasThumb = hasThumb;
    }

    public void setHash( String hash ) {
        this.hash = hash;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setIdx( Integer idx ) {
        this.idx = idx;
    }

    public void setMd5( String md5 ) {
        this.md5 = md5;
    }

    public void setMetadata( RevisionMetadata metadata ) {
        this.metadata = metadata;
    }

    public void setModified( Date modified ) {
        this.modified = modified;
    }

    public void setSize( long size ) {
        this.size = size;
    }

    /**
     * Omits hash and md5, so two revisions that differ only in those print identically.
     */
    @Override
    public String toString() {
        return "Revision{" +
                "id='" + id + '\'' +
                ", created=" + created +
                ", creator='" + creator + '\'' +
                ", size=" + size +
                ", contentType='" + contentType + '\'' +
                ", hasThumb=" + hasThumb +
                ", idx=" + idx +
                ", modified=" + modified +
                ", metadata=" + metadata +
                '}';
    }

    public Revision() {
    }

    /**
     * Assigns each argument as given, with no normalization of the metadata.
     */
    public Revision( String id, Date created, String creator, long size, String hash, String md5, String contentType, boolean hasThumb, Integer idx, Date modified, RevisionMetadata metadata ) {
        this.id = id;
        this.created = created;
        this.creator = creator;
        this.size = size;
        this.hash = hash;
        this.md5 = md5;
        this.contentType = contentType;
        this.hasThumb = hasThumb;
        this.idx = idx;
        this.modified = modified;
        this.metadata = metadata;
    }
}
