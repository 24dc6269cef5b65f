/*
 * Describes a file or directory entry. To the fields inherited from FileInfo it adds a thumbnail
 * flag, a deletion date, a revision count and head revision, two string maps for file and revision
 * metadata, the original parent and a description. The root factory builds the top directory entry
 * of an account with write access. The deprecated sharing fields, including the nested ShareInfo,
 * are still held and serialized along with the rest.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.Example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Example(value = "")
public class FileResult extends FileInfo implements Serializable {
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String META_INITIAL_INFO_FILE = "meta-initial-info-file";
    public static final String KEY_NAME = "name";
    /**
     * This is a fixed serial version id; changing it makes instances serialized before the change
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4767974343602022414L;

    private boolean hasThumbnail;
    private Date deleted;
    private int numRevisions;
    /**
     * Both metadata maps start empty, not null. Their getters return the field itself, so a
     * caller's edits change this object, and a setter given null makes the getter return null.
     */
    private Map<String, String> fileMetadata = new HashMap<String, String>();
    private Map<String, String> revisionMetadata = new HashMap<String, String>();
    private String headRevision;
    private FileId originalParent;

    private String description;

    @Deprecated
    private Date dateShared;
    @Deprecated
    private List<User> users = new ArrayList<User>();
    @Deprecated
    private ShareInfo shareInfo;

    public FileResult() {
    }

    public FileResult(String key) {
        super(key);
    }

    /**
     * Marks the entry as a directory of the given account, with an empty key and write access on
     * both itself and its parent. Every other field keeps its default, so the metadata maps are
     * empty, numRevisions is 0 and the dates are null.
     */
    public static FileResult root(String account) {
        FileResult root = new FileResult();
        root.setAccount(account);
        root.setDir(true);
        root.setKey("");
        root.setAccessOwn("write");
        root.setAccessParent("write");
        return root;
    }

    public Date getDateShared() {
        return dateShared;
    }

    public Date getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getFileMetadata() {
        return fileMetadata;
    }

    public String getHeadRevision() {
        return headRevision;
    }

    public int getNumRevisions() {
        return numRevisions;
    }

    public FileId getOriginalParent() {
        return originalParent;
    }

    public Map<String, String> getRevisionMetadata() {
        return revisionMetadata;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isHasThumbnail() {
        return hasThumbnail;
    }

    public void setDateShared(Date dateShared) {
        this.dateShared = dateShared;
    }

    public void setDeleted(Date deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    public void setFileMetadata(Map<String, String> fileMetadata) {
        this.fileMetadata = fileMetadata;
    }

    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }

    public void setHeadRevision(String headRevision) {
        this.headRevision = headRevision;
    }

    public void setNumRevisions(int numRevisions) {
        this.numRevisions = numRevisions;
    }

    public void setOriginalParent(FileId originalParent) {
        this.originalParent = originalParent;
    }

    public void setRevisionMetadata(Map<String, String> metadata) {
        this.revisionMetadata = metadata;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Sharing state: a shared flag, an inherited-share flag and a public link. It is deprecated
     * together with the shareInfo field that holds it.
     */
    @Deprecated
    public static class ShareInfo implements Serializable {
        /**
         * This is its own fixed serial version id, independent of the outer class's.
         */
        private static final long serialVersionUID = -339057664010645731L;

        private boolean isShared;
        private boolean isShareInherited;
        private String publicShareLink;

        public ShareInfo(boolean isShared, boolean isShareInherited, String publicShareLink) {
            this.isShared = isShared;
            this.isShareInherited = isShareInherited;
            this.publicShareLink = publicShareLink;
        }

        public ShareInfo() {
        }

        @Deprecated
        public String getPublicShareLink() {
            return publicShareLink;
        }

        @Deprecated
        public boolean isShareInherited() {
            return isShareInherited;
        }

        @Deprecated
        public boolean isShared() {
            return isShared;
        }

        public void setPublicShareLink(String publicShareLink) {
            this.publicShareLink = publicShareLink;
        }

        /**
         * The setters drop the "is" prefix of the fields, so each getter and setter pair still
         * maps to one bean property, such as shareInherited.
         */
        public void setShareInherited(boolean shareInherited) {
            isShareInherited = shareInherited;
        }

        public void setShared(boolean shared) {
            isShared = shared;
        }

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "isShared=" + isShared +
                    ", isShareInherited=" + isShareInherited +
                    ", publicShareLink='" + publicShareLink + '\'' +
                    '}';
        }
    }
}
