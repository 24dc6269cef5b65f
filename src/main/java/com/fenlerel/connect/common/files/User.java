/*
 * Serializable description of one account's access to a shared item: the account string, its
 * access level as text, and whether that access is inherited.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.Example;

import java.io.Serializable;

@Example("user")
public class User implements Serializable {

    private static final long serialVersionUID = -6194899367705920803L;

    /**
     * The three access levels as strings. setShareAccess and the constructors accept any string,
     * so nothing here limits shareAccess to these values.
     */
    public static final String ACCESS_NONE = "none";
    public static final String ACCESS_READ = "read";
    public static final String ACCESS_WRITE = "write";

    private String account;
    private String shareAccess;
    private boolean isInherited;

    public String getAccount() {
        return account;
    }

    public String getShareAccess() {
        return shareAccess;
    }

    public boolean isInherited() {
        return isInherited;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Named setInherited while the field is isInherited, pairing with the isInherited getter.
     */
    public void setInherited(boolean isInherited) {
        this.isInherited = isInherited;
    }

    public void setShareAccess(String shareAccess) {
        this.shareAccess = shareAccess;
    }

    @Override
    public String toString() {
        return "Member{" +
                "account='" + account + '\'' +
                ", shareAccess='" + shareAccess + '\'' +
                ", isInherited=" + isInherited +
                '}';
    }

    public User(String account, String shareAccess, boolean isInherited) {
        this.account = account;
        this.shareAccess = shareAccess;
        this.isInherited = isInherited;
    }

    public User() {
    }

    /**
     * Fills a fixed account string with read access and isInherited false.
     */
    public User(String s) {
        this.account = "user@test.com";
        this.shareAccess = ACCESS_READ;
        this.isInherited = false;
    }
}
