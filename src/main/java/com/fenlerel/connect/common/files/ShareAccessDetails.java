/*
 * Pairs a share access level with a date and gives the pair value semantics. equals compares the
 * access values by reference and the dates with Objects.equals, so a null matches a null, and
 * hashCode hashes the same two fields.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.ShareAccess;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * A share access level together with its date.
 *
 */
public class ShareAccessDetails implements Serializable {

    private static final long serialVersionUID = 4648542010186912674L;
    private ShareAccess access;

    private Date date;

    /**
     * Delegates to the two-argument constructor with read access and the current time. Instances
     * created at different milliseconds are therefore unequal.
     */
    public ShareAccessDetails( String accountName ) {
        this( ShareAccess.read, new Date() );
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        // The exact-class check above guarantees this cast succeeds and keeps a subclass instance
        // from equaling a base instance.
        ShareAccessDetails that = (ShareAccessDetails) o;
        return access == that.access && Objects.equals( date, that.date );
    }

    public ShareAccess getAccess() {
        return access;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int hashCode() {
        return Objects.hash( access, date );
    }

    public void setAccess( ShareAccess access ) {
        this.access = access;
    }

    public void setDate( Date date ) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "ActualAccess{" +
                "access=" + access +
                ", date=" + date +
                '}';
    }

    public ShareAccessDetails() {
    }

    public ShareAccessDetails( ShareAccess access, Date date ) {
        this.access = access;
        this.date = date;
    }
}
