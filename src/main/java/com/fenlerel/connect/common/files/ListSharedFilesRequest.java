/*
 * A shared-files request holding a filter, a sort order, list options, a dirs-or-files choice and
 * a directory position. dirsOrFiles and dirPosition start as both and any through field
 * initializers, which run before any constructor body; the other three start null. Each
 * one-argument constructor sets a single field and leaves the rest at these starting values.
 */
package com.fenlerel.connect.common.files;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListSharedFilesRequest {
    /**
     * In JSON the filter is named fileFilter and the list options are named options, while the
     * Java accessors say filter and listOptions.
     */
    @JsonProperty(value = "fileFilter")
    private FileFilter filter;

    private SearchRequest.SortOrder sortOrder;

    @JsonProperty(value = "options")
    private ListOptions listOptions;

    /**
     * A constructor or setter given null here replaces this default with null.
     */
    private SearchRequest.DirsOrFiles dirsOrFiles = SearchRequest.DirsOrFiles.both;

    private SearchRequest.DirPosition dirPosition = SearchRequest.DirPosition.any;

    public ListSharedFilesRequest() {
    }

    public ListSharedFilesRequest(FileFilter filter) {
        this.filter = filter;
    }

    public ListSharedFilesRequest(SearchRequest.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ListSharedFilesRequest(ListOptions listOptions) {
        this.listOptions = listOptions;
    }

    public ListSharedFilesRequest(SearchRequest.DirsOrFiles dirsOrFiles) {
        this.dirsOrFiles = dirsOrFiles;
    }
    
    /**
     * dirPosition is not a parameter, so it keeps its default of any.
     */
    public ListSharedFilesRequest(FileFilter filter, SearchRequest.SortOrder sortOrder, SearchRequest.DirsOrFiles dirsOrFiles, ListOptions listOptions) {
        this.filter = filter;
        this.sortOrder = sortOrder;
        this.dirsOrFiles = dirsOrFiles;
        this.listOptions = listOptions;
    }

    public SearchRequest.DirPosition getDirPosition() {
        return dirPosition;
    }

    public SearchRequest.DirsOrFiles getDirsOrFiles() {
        return dirsOrFiles;
    }

    public FileFilter getFilter() {
        return filter;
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

    public void setDirsOrFiles(SearchRequest.DirsOrFiles dirsOrFiles) {
        this.dirsOrFiles = dirsOrFiles;
    }

    public void setFilter(FileFilter filter) {
        this.filter = filter;
    }

    public void setListOptions(ListOptions listOptions) {
        this.listOptions = listOptions;
    }

    public void setSortOrder(SearchRequest.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
