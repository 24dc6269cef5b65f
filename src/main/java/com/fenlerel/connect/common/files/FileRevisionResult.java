/*
 * A FileResult for one revision of a file, adding the revision's id, creator, index and metadata.
 * copy moves the matching values out of a Revision onto this object and returns it for chaining.
 */
package com.fenlerel.connect.common.files;

public class FileRevisionResult extends FileResult {
    private String id;
    private String creator;
    private Integer idx;
    private RevisionMetadata metadata;

    public FileRevisionResult() {
    }

    public FileRevisionResult(String key) {
        super(key);
    }

    /**
     * Overwrites the thumbnail flag, content type, timestamps, size, hash, md5 and the four
     * revision fields from rv. Fields it does not touch, such as the key and the metadata maps,
     * keep their values. A null rv throws NullPointerException.
     */
    public FileRevisionResult copy(Revision rv) {
        this.setHasThumbnail(rv.isHasThumb());
        this.setContentType(rv.getContentType());
        this.setCreated(rv.getCreated());
        this.setModified(rv.getModified());
        this.setSize(rv.getSize());
        this.setHash(rv.getHash());
        this.setMd5(rv.getMd5());
        this.setId(rv.getId());
        this.setCreator(rv.getCreator());
        this.setIdx(rv.getIdx());
        this.setMetadata(rv.getMetadata());
        return this;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    public Integer getIdx() {
        return idx;
    }

    public RevisionMetadata getMetadata() {
        return metadata;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setMetadata(RevisionMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Prints only the four revision fields and none of the inherited file fields.
     */
    @Override
    public String toString() {
        return "FileRevisionResult{id='" + this.id + "', creator='" + this.creator + "', idx=" + this.idx + ", metadata=" + this.metadata + "}";
    }
}
