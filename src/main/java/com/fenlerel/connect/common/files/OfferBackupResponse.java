/*
 * A response listing items. Each item has a Type telling how a local file compared with the
 * server, plus a file id, parent id, local path and hash. items starts as an empty ArrayList, or
 * as the exact list passed to the list constructor.
 */
package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.List;

public class OfferBackupResponse {

    /**
     * The assignment works even though the field is declared below, because items has no
     * initializer that could run after it.
     */
    public OfferBackupResponse() {
        this.items = new ArrayList<Item>();
    }

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> files) {
        this.items = files;
    }

    /**
     * Stores the given list itself; a null argument leaves items null.
     */
    public OfferBackupResponse(List<Item> items) {
        this.items = items;
    }

    public enum Type {
        SAMEHASH,   // if item with same hash was already found on the server
        NOTFOUND,   // if item was not found on the server using its local path
        DIFFHASH    // if item was found but hashes do not match
    }

    /**
     * One compared entry; the no-arg constructor leaves every field null, including type.
     */
    public static class Item {
        private Type type;
        private FileId fileId;
        private FileId parentId;
        private String localPath;
        private String hash;

        public Item() {
        }

        public Item(Type type, FileId fileId, FileId parentId, String localPath, String hash) {
            this.type = type;
            this.fileId = fileId;
            this.parentId = parentId;
            this.localPath = localPath;
            this.hash = hash;
        }

        public FileId getFileId() {
            return fileId;
        }

        public String getHash() {
            return hash;
        }

        public String getLocalPath() {
            return localPath;
        }

        public FileId getParentId() {
            return parentId;
        }

        public Type getType() {
            return type;
        }

        public void setFileId(FileId fileId) {
            this.fileId = fileId;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setParentId(FileId parentId) {
            this.parentId = parentId;
        }

        public void setType(Type type) {

            this.type = type;
        }
    }
}
