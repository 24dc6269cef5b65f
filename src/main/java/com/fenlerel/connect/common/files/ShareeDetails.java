/*
 * Serializable record of one grant on a shared item: which account, what access level and when.
 * Fields are set through the three-argument constructor or the setters, and the no-arg constructor
 * leaves all three null.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;
import com.fenlerel.connect.common.beans.ShareAccess;

import java.io.Serializable;
import java.util.Date;

public class ShareeDetails implements Serializable {

    private static final long serialVersionUID = 7002028280694077857L;

    private AccountProfile account;
    private ShareAccess access;
    private Date date;

    public AccountProfile getAccount() {
        return account;
    }

    public ShareAccess getAccess() {
        return access;
    }

    public void setAccount(AccountProfile account) {
        this.account = account;
    }

    public void setAccess(ShareAccess access) {
        this.access = access;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ShareeDetails() {
    }

    @Override
    public String toString() {
        return "ShareeDetails{" +
                "account=" + account +
                ", access=" + access +
                ", date=" + date +
                '}';
    }

    /**
     * Delegates to the three-argument constructor with an account built from a fixed name, read
     * access and the current time.
     */
    public ShareeDetails(String s) {
        this(new AccountProfile("test"),ShareAccess.read,new Date());
    }

    public ShareeDetails(AccountProfile account, ShareAccess access, Date date) {
        this.account = account;
        this.access = access;
        this.date = date;
    }
}
