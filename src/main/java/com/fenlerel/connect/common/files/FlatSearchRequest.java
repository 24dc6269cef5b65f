/*
 * A flat search request that combines a directory position, a dirs-or-files choice, list options,
 * a file filter and a sort order, all using SearchRequest types. The no-arg constructor fills
 * every field with a default. When Jackson builds this object, it calls that constructor and then
 * the setters, so JSON keys that are absent keep these defaults.
 */
package com.fenlerel.connect.common.files;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlatSearchRequest {
    private SearchRequest.DirPosition dirPosition;
    private SearchRequest.DirsOrFiles dirsOrFiles;

    /**
     * These are serialized as listOptions and fileFilter, while the Java accessors are named
     * getOptions/setOptions and getFilter/setFilter.
     */
    @JsonProperty(value = "listOptions")
    private ListOptions options;

    @JsonProperty(value = "fileFilter")
    private FileFilter filter;

    private SearchRequest.SortOrder sortOrder;

    public FlatSearchRequest() {
        // The defaults are any position, both kinds, a null cursor with page size 10, a new
        // FileFilter, and sorting by name ascending.
        this.dirPosition = SearchRequest.DirPosition.any;
        this.dirsOrFiles = SearchRequest.DirsOrFiles.both;
        this.options = new ListOptions(null, 10);
        this.filter = new FileFilter();
        this.sortOrder = new SearchRequest.SortOrder(SearchRequest.Sort.name, SearchRequest.Direction.asc);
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

    public ListOptions getOptions() {
        return options;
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

    public void setFilter(FileFilter fileFilter) {
        this.filter = fileFilter;
    }

    public void setOptions(ListOptions listOptions) {
        this.options = listOptions;
    }

    public void setSortOrder(SearchRequest.SortOrder sort) {
        this.sortOrder = sort;
    }
}
