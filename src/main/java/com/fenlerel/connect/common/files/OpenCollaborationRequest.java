/*
 * Carries the parameters for opening a file for collaboration: a file id, its revision, an editing
 * mode, a timestamp and a collaboration model version. Every field is mutable through setters, and
 * the three constructors either leave all fields null, copy each one from arguments, or fill them
 * with generated values.
 */
package com.fenlerel.connect.common.files;

import java.util.UUID;

public class OpenCollaborationRequest {

    private Integer collabModelVersion;

    private FileId id;

    private String revision;

    private Mode mode;

    private Long timestamp;

    /**
     * Fills every field with fresh values: two random UUIDs for the id parts and a third for the
     * revision, Document mode, the current epoch milliseconds, and model version 2.
     */
    public OpenCollaborationRequest( String accountName ) {
        this.id = new FileId(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        this.revision = UUID.randomUUID().toString();
        this.mode = Mode.Document;
        this.timestamp = System.currentTimeMillis();
        this.collabModelVersion = 2;
    }

    public Integer getCollabModelVersion() {
        return collabModelVersion;
    }

    public FileId getId() {
        return id;
    }

    public Mode getMode() {
        return mode;
    }

    public String getRevision() {
        return revision;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setCollabModelVersion( Integer collabModelVersion ) {
        this.collabModelVersion = collabModelVersion;
    }

    public void setId( FileId id ) {
        this.id = id;
    }

    public void setMode( Mode mode ) {
        this.mode = mode;
    }

    public void setRevision( String revision ) {
        this.revision = revision;
    }

    public void setTimestamp( Long timestamp ) {
        this.timestamp = timestamp;
    }

    /**
     * Editing mode of the session; the accountName constructor always picks Document.
     */
    public enum Mode {
        Document, Spreadsheet, Presentation, PDF
    }

    public OpenCollaborationRequest() {
    }

    public OpenCollaborationRequest( FileId id, String revision, Mode mode, Long timestamp, Integer collabModelVersion ) {
        this.id = id;
        this.revision = revision;
        this.mode = mode;
        this.timestamp = timestamp;
        this.collabModelVersion = collabModelVersion;
    }
}
