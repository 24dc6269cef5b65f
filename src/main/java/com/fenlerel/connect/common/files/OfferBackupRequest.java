/*
 * A request carrying a list of items, each a local path paired with a hash. loadLocalParentPath
 * takes the directory part of a slash-separated local path.
 */
package com.fenlerel.connect.common.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferBackupRequest {

    private List<Item> items;

    public OfferBackupRequest() {
        this.items = new ArrayList<Item>();
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array, so adding to or removing
     * from getItems throws UnsupportedOperationException, unlike with the ArrayList from the
     * no-arg constructor.
     */
    public OfferBackupRequest(Item... items) {
        this.items = Arrays.asList(items);
    }

    /**
     * A path without a slash gives null, and one ending in a slash is returned unchanged.
     * Otherwise everything up to and including the last slash is kept: "docs/a.txt" gives "docs/"
     * and "/a.txt" gives "/". A null path throws NullPointerException.
     */
    public static String loadLocalParentPath(String localPath) {
        String parent = localPath;
        if (!localPath.contains("/")) {
            return null;
        }

        if (!localPath.endsWith("/")) {
            parent = localPath.substring(0, localPath.lastIndexOf("/") + 1);
        }

        if (parent.isEmpty()) {
            parent = "/";
        }

        return parent;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> files) {
        this.items = files;
    }

    public static class Item {
        private String localPath;
        private String hash;

        public Item() {
        }

        public Item(String localPath, String hash) {
            this.localPath = localPath;
            this.hash = hash;
        }

        public String getHash() {
            return hash;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
