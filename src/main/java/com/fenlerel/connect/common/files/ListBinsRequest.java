/*
 * A request that holds a file filter, list options, a sort order and a directory position. In JSON
 * the first two appear as filter and options.
 */
package com.fenlerel.connect.common.files;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListBinsRequest {
    /**
     * Only the implicit constructor exists, so every field starts null, unlike FlatSearchRequest;
     * readers must handle unset values.
     */
    @JsonProperty(value = "filter")
    private FileFilter fileFilter;

    @JsonProperty(value = "options")
    private ListOptions listOptions;

    private SearchRequest.SortOrder sortOrder;

    private SearchRequest.DirPosition dirPosition;

    public SearchRequest.DirPosition getDirPosition() {
        return dirPosition;
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public ListOptions getListOptions() {
        return listOptions;
    }

    public SearchRequest.SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setDirPosition(SearchRequest.DirPosition dirPosition) {
        this.dirPosition = dirPosition;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void setListOptions(ListOptions listOptions) {
        this.listOptions = listOptions;
    }

    public void setSortOrder(SearchRequest.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Prints only listOptions and sortOrder, leaving out the filter and dirPosition.
     */
    @Override
    public String toString() {
        return "ListBinsRequest{" +
                "listOptions=" + listOptions +
                ", sort=" + sortOrder +
                '}';
    }
}
