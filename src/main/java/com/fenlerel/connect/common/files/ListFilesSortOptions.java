/*
 * Options for a sorted file listing: a file key, page size, sort field, direction, a dirs-only
 * flag and a sort operation id. The String constructor fills fixed values plus a fresh random id,
 * and the six-argument constructor takes every field.
 */
package com.fenlerel.connect.common.files;

import java.util.UUID;

public class ListFilesSortOptions {
    private String fileKey;

    private int size;

    private SortingOrder order;

    private boolean asc;

    private boolean dirsOnly;

    private String sortOpId;

    /**
     * Each call draws a new random UUID for sortOpId. The defaults are fileName order, size 100,
     * ascending, and dirsOnly false.
     */
    public ListFilesSortOptions(String id) {
        this.fileKey = "fileKey";
        this.sortOpId = UUID.randomUUID().toString();

        this.order = SortingOrder.fileName;
        this.size = 100;

        this.asc = true;
        this.dirsOnly = false;
    }

    public String getFileKey() {
        return fileKey;
    }

    public SortingOrder getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }

    public String getSortOpId() {
        return sortOpId;
    }

    public boolean isAsc() {
        return asc;
    }

    public boolean isDirsOnly() {
        return dirsOnly;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setDirsOnly(boolean dirsOnly) {
        this.dirsOnly = dirsOnly;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    /**
     * The only setter for sortOpId is named setMemcacheId. Bean tools therefore write the value as
     * memcacheId and read it as sortOpId.
     */
    public void setMemcacheId(String memcacheId) {
        this.sortOpId = memcacheId;
    }

    public void setOrder(SortingOrder order) {
        this.order = order;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Leaves size at 0, both flags false, and the key, id and order null.
     */
    public ListFilesSortOptions() {
    }

    public ListFilesSortOptions(String fileKey, String sortOpId, int size, SortingOrder order, boolean asc, boolean dirsOnly) {
        this.fileKey = fileKey;

        this.sortOpId = sortOpId;

        this.size = size;
        this.order = order;

        this.asc = asc;
        this.dirsOnly = dirsOnly;
    }
}
