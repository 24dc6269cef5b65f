/*
 * Describes an upload to be streamed: either a new file placed under a parent folder or a
 * thumbnail attached to an existing file revision, chosen by the type field. The static factories
 * set the fields each kind needs and leave the rest at their defaults. Callers can then add
 * entries to the three metadata maps or set size, strategy and flags through the setters. The maps
 * start empty, so their getters return an empty map rather than null until a setter replaces one.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.api.Files;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StreamCreateRequest {

    private DataType type;
    private FileId id;
    private String revision;
    private String contentType;
    private String name;
    private FileId parent;
    private Long fileSize;
    private String description;
    private String publicShareAccess;
    private Date forceModified;
    private Files.DeduplicateStrategy strategy;
    private boolean allowIdxRename;
    /**
     * Explicitly false, and only setResetSharing changes it; none of the factories touch it.
     */
    private boolean resetSharing = false;
    private Map<String, String> fileMetadata;
    private Map<String, String> revisionMetadata;
    private Map<String, String> recentMetadata;

    /**
     * A boxed Boolean, so besides true and false it can be null, which is its value unless
     * setRevsGen is called.
     */
    private Boolean revsGen;

    /**
     * The most complete file factory. The shorter overloads below forward here with null for the
     * arguments they omit, so a missing modified date or public share access ends up as null in
     * the request.
     */
    public static StreamCreateRequest forFile(FileId parent, String name, String contentType, String description, String publicShareAccess, Date modified) {
        StreamCreateRequest request = new StreamCreateRequest();
        request.setType(DataType.file);
        request.setParent(parent);
        request.setName(name);
        request.setContentType(contentType);
        request.setDescription(description);
        request.setPublicShareAccess(publicShareAccess);
        request.setForceModified(modified);
        return request;
    }

    public static StreamCreateRequest forFile(FileId parent, String name, String contentType, String description, String publicShareAccess) {
        return forFile(parent, name, contentType, description, publicShareAccess, null);
    }

    /**
     * Chains through the five-argument overload, so both publicShareAccess and the modified date
     * end up null.
     */
    public static StreamCreateRequest forFile(FileId parent, String name, String contentType, String description) {
        return forFile(parent, name, contentType, description, null);
    }

    /**
     * Targets an existing file by id and revision rather than by a parent and name, so parent,
     * name and description stay null.
     */
    public static StreamCreateRequest forThumb(FileId id, String revision, String contentType) {
        StreamCreateRequest request = new StreamCreateRequest();
        request.setType(DataType.thumb);
        request.setId(id);
        request.setRevision(revision);
        request.setContentType(contentType);
        return request;
    }

    /**
     * Unlike forFile, this sets the deduplicate strategy and fixes the content type to text/plain.
     * allowIdxRename is set false explicitly even though false is already the field default.
     */
    public static StreamCreateRequest forTxtFile(FileId parent, String name, Files.DeduplicateStrategy deduplicateStrategy) {
        StreamCreateRequest request = new StreamCreateRequest();
        request.setParent(parent);
        request.setName(name);
        request.setContentType("text/plain");
        request.setAllowIdxRename(false);
        request.setStrategy(deduplicateStrategy);
        request.setType(DataType.file);
        return request;
    }

    /**
     * Each map is created here, so the getters return null only if a setter later stores null.
     */
    public StreamCreateRequest() {
        fileMetadata = new HashMap<>();
        revisionMetadata = new HashMap<>();
        recentMetadata = new HashMap<>();
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getFileMetadata() {
        return fileMetadata;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Date getForceModified() {
        return forceModified;
    }

    public FileId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FileId getParent() {
        return parent;
    }

    public String getPublicShareAccess() {
        return publicShareAccess;
    }

    public Map<String, String> getRecentMetadata() {
        return recentMetadata;
    }

    public String getRevision() {
        return revision;
    }

    public Map<String, String> getRevisionMetadata() {
        return revisionMetadata;
    }

    public Boolean getRevsGen() {
        return revsGen;
    }

    public Files.DeduplicateStrategy getStrategy() {
        return strategy;
    }

    public DataType getType() {
        return type;
    }

    public boolean isAllowIdxRename() {
        return allowIdxRename;
    }

    public boolean isResetSharing() {
        return resetSharing;
    }

    public void setAllowIdxRename(boolean allowIdxRename) {
        this.allowIdxRename = allowIdxRename;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show up in the
     * request. The same holds for the other two map setters.
     */
    public void setFileMetadata(Map<String, String> fileMetadata) {
        this.fileMetadata = fileMetadata;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceModified(Date forceModified) {
        this.forceModified = forceModified;
    }

    public void setId(FileId id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(FileId parent) {
        this.parent = parent;
    }

    public void setPublicShareAccess(String publicShareAccess) {
        this.publicShareAccess = publicShareAccess;
    }

    public void setRecentMetadata(Map<String, String> recentMetadata) {
        this.recentMetadata = recentMetadata;
    }

    public void setResetSharing(boolean resetSharing) {
        this.resetSharing = resetSharing;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setRevisionMetadata(Map<String, String> revisionMetadata) {
        this.revisionMetadata = revisionMetadata;
    }

    public void setRevsGen(Boolean revsGen) {
        this.revsGen = revsGen;
    }

    public void setStrategy(Files.DeduplicateStrategy strategy) {
        this.strategy = strategy;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    /**
     * Behaves the same as the no-arg constructor: only the three empty maps are created and every
     * other field keeps its default.
     */
    public StreamCreateRequest(String s) {
        this();
    }
}
