/*
 * Records a FileResult together with a creation date and an owner profile; all three are set
 * through the constructor or setters and are null by default, and the getters return the stored
 * references.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;

import java.util.Date;

public class FavoriteFileResult {

    private FileResult fileResult;

    private Date created;

    private AccountProfile owner;

    public Date getCreated() {
        return this.created;
    }

    public FileResult getFileResult() {
        return this.fileResult;
    }

    public AccountProfile getOwner() {
        return this.owner;
    }

    public void setCreated( final Date created) {
        this.created = created;
    }

    public void setFileResult( final FileResult fileResult) {
        this.fileResult = fileResult;
    }

    public void setOwner( final AccountProfile owner) {
        this.owner = owner;
    }

    public FavoriteFileResult(FileResult fileResult, Date created, AccountProfile owner) {
        this.fileResult = fileResult;
        this.created = created;
        this.owner = owner;
    }

    public FavoriteFileResult() {
    }
}
