/*
 * Reports progress of one file operation: its id, bytes handled, count of file entries processed,
 * start and completion dates, an error code with details, and a resulting FileId. The
 * seven-argument constructor sets everything except rootResult, which stays null until
 * setRootResult is called. The account constructor fills fixed counts and the current time for
 * both dates, leaving the error fields and rootResult null.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.ApiErrorCode;

import java.util.Date;

public class FileOpProgress {

    private FileId rootResult;

    /**
     * Primitive, so after the no-argument constructor an id of 0 cannot be told apart from an
     * unset one.
     */
    private long opId;

    /**
     * A long, so byte counts above Integer.MAX_VALUE fit, while numFileEntriesProcessed stays an
     * int.
     */
    private long bytesTransaction;

    private int numFileEntriesProcessed;

    private ApiErrorCode errorCode;

    private String errorDetails;

    private Date started;

    private Date completed;

    public long getBytesTransaction() {
        return this.bytesTransaction;
    }

    public Date getCompleted() {
        return this.completed;
    }

    public ApiErrorCode getErrorCode() {
        return this.errorCode;
    }

    public String getErrorDetails() {
        return this.errorDetails;
    }

    public int getNumFileEntriesProcessed() {
        return this.numFileEntriesProcessed;
    }

    public long getOpId() {
        return this.opId;
    }

    public FileId getRootResult() {
        return this.rootResult;
    }

    public Date getStarted() {
        return this.started;
    }

    public void setBytesTransaction( final long bytesTransaction) {
        this.bytesTransaction = bytesTransaction;
    }

    public void setCompleted( final Date completed) {
        this.completed = completed;
    }

    public void setErrorCode( final ApiErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetails( final String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void setNumFileEntriesProcessed( final int numFileEntriesProcessed) {
        this.numFileEntriesProcessed = numFileEntriesProcessed;
    }

    public void setOpId( final long opId) {
        this.opId = opId;
    }

    public void setRootResult( final FileId rootResult) {
        this.rootResult = rootResult;
    }

    public void setStarted( final Date started) {
        this.started = started;
    }

    public FileOpProgress(long opId, long bytesTransaction, int numFileEntriesProcessed, Date started, Date completed, ApiErrorCode errorCode, String errorDetails) {
        this.opId = opId;
        this.bytesTransaction = bytesTransaction;
        this.numFileEntriesProcessed = numFileEntriesProcessed;
        this.errorCode = errorCode;
        this.started = started;
        this.completed = completed;
        this.errorDetails  = errorDetails;
    }

    public FileOpProgress() {
    }

    public FileOpProgress(String account) {
        this.opId = 123456789;
        this.bytesTransaction = 123456789;
        this.numFileEntriesProcessed = 3;
        // started and completed are two separate Date objects taken one after the other, so they
        // can differ by a few milliseconds.
        this.started = new Date();
        this.completed = new Date();
    }

    /**
     * Omits rootResult, so the resulting FileId never appears in this text.
     */
    @Override
    public String toString() {
        return "FileOpProgress{" +
                "opId=" + opId +
                ", bytesTransaction=" + bytesTransaction +
                ", numFileEntriesProcessed=" + numFileEntriesProcessed +
                ", errorCode=" + errorCode +
                ", errorDetails='" + errorDetails + '\'' +
                ", started=" + started +
                ", completed=" + completed +
                '}';
    }
}
