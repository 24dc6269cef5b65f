/*
 * Identifies a file by account and key, with an optional parent link and a name from which a
 * readable path is built. Equality and hashing use only account and key, so parent and name never
 * affect lookups in maps or sets. Factory methods build a root with no key or parent, and
 * parentless ids with reserved keys for the backups area and the recycle bin; isRoot recognises
 * the first and isBin the bin id.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.Example;

import java.io.Serializable;
import java.util.UUID;

@Example("")
public class FileId implements Serializable{

    private static final long serialVersionUID = -8001116882327303951L;

    public static final String LOCALPATH = "localPath";
    /**
     * Reserved keys used by allDeviceBackupsRoot and bin; isBin compares against RECYCLED.
     */
    public static final String BACKUPS = "BA__CK__UPS";
    public static final String RECYCLED = "RECYCLED";
    public static final String LAST_BACKUP_TS = "LAST_BACKUP_TS";


    private String account;

    private String key;

    private FileId parent;

    private String name;

    public FileId(String account) {
        this.account = account + "@test.com";
        key = UUID.randomUUID().toString();
        parent = null;
        name = null;
    }

    public static FileId allDeviceBackupsRoot(String account) {
        return new FileId(account, BACKUPS);
    }

    public static FileId bin(String account) {
        return new FileId(account, RECYCLED);
    }

    public static FileId root(String account) {
        return new FileId(account, null, null, null); //NO KEY, NO PARENT!
    }

    /**
     * Recurses up to the parentless ancestor and appends names with no separator, so directory
     * names must carry their own trailing slash: a root with a null name gives "root/", its child
     * "docs/" gives "root/docs/", and file "a.txt" under that gives "root/docs/a.txt". A
     * parentless id with a name returns just that name.
     */
    public String buildVisiblePath() {
        if(getParent() == null) {
            return name == null ? "root/" : name;
        }
        else {
            return getParent().buildVisiblePath() + name;
        }
    }

    /**
     * Returns false whenever either account is null; otherwise ids match when the accounts are
     * equal and both keys are null or the keys are equal, so an empty key and a null key do not
     * match here even though getKey returns null for both.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof FileId) {
            FileId p2 = (FileId) o;
            if(account != null && p2.account != null) {
                if(!account.equals(p2.account)) {
                    return false;
                }
                else if(key == null && p2.key == null) {
                    return true;
                }
                else if(key != null && key.equals(p2.key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same two fields as equals, so equal ids always share a hash code.
     */
    @Override
    public int hashCode() {
        int result = account == null ? 0 : account.hashCode();
        return 31 * result + (key == null ? 0 : key.hashCode());
    }

    public String getAccount() {
        return this.account;
    }

    public String getKey() {
        if("".equals(key)) { //an empty key is treated as no key
            return null;
        }
        else {
            return key;
        }
    }

    public String getName() {
        return this.name;
    }

    public FileId getParent() {
        return this.parent;
    }

    public boolean isBin() {
        return key != null && RECYCLED.equals(key);
    }

    public boolean isDir() {
        return isRoot() || (name != null && name.endsWith("/"));
    }

    public boolean isRoot() {
        return parent == null && (key == null || key.equals(""));
    }

    public void setAccount( final String account) {
        this.account = account;
    }

    public void setKey( final String key) {
        this.key = key;
    }

    public void setName( final String name) {
        this.name = name;
    }

    public void setParent( final FileId parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "FileId{account='" + account + "', key='" + key + "', parent=" + parent + ", name='" + name + "'}";
    }

    public FileId(String account, String key) {
        this.account = account;
        this.key = key;
    }

    public FileId(String account, String key, FileId parent, String name) {
        this(account, key);
        this.parent = parent;
        this.name = name;
    }

    public FileId() {
    }
}
