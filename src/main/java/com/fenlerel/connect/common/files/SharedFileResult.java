/*
 * Extends FileResult with sharing details for a file shared by another account: the owning
 * account, when it was shared, and the access level resolved for it. All three are plain mutable
 * properties, and toString appends the superclass output so one string shows both layers.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.ShareAccess;

import java.io.Serializable;
import java.util.Date;

public class SharedFileResult extends FileResult implements Serializable {

    private static final long serialVersionUID = -5768006338959949564L;

    private AccountProfile owner;
    private Date sharedWithMeDate;

    public AccountProfile getOwner() {
        return owner;
    }

    public Date getSharedWithMeDate() {
        return sharedWithMeDate;
    }


    public void setOwner(AccountProfile owner) {
        this.owner = owner;
    }


    public void setSharedWithMeDate(Date sharedWithMeDate) {
        this.sharedWithMeDate = sharedWithMeDate;
    }

    /**
     * Stays null until setResolvedShareAccess is called, because neither constructor fills it.
     */
    private ShareAccess resolvedShareAccess;

    public ShareAccess getResolvedShareAccess() {
        return resolvedShareAccess;
    }

    public void setResolvedShareAccess(ShareAccess resolvedShareAccess) {
        this.resolvedShareAccess = resolvedShareAccess;
    }

    @Override
    public String toString() {
        return "SharedFileResult{" +
                "owner=" + owner +
                ", sharedWithMeDate=" + sharedWithMeDate +
                ", resolvedShareAccess=" + resolvedShareAccess +
                ", super=" + super.toString() +
                '}';
    }

    /**
     * Passes s to the FileResult constructor and also builds the owner from it. The share date is
     * stamped with the current time.
     */
    public SharedFileResult(String s) {
        super(s);
        this.owner = new AccountProfile(s);
        this.sharedWithMeDate = new Date();
    }

    public SharedFileResult() {
    }
}
