/*
 * Describes a file search: a root file id, a filter, flat or recursive traversal, a sort order,
 * list options, where directories sit in the results, and whether directories, files or both are
 * included. norm fills any null setting with a default. The JsonProperty names map filter and
 * options to fileFilter and listOptions in JSON.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * a predefined "filter" for files that can be serialized and sent to web server as search criteria or rather filter criteria.
 * See also {@link SearchOptions}
 *
 */
@Description("")
@Example("")
public class SearchRequest {

    /**
     * The field initializers set any and both, but the full constructor overwrites them with its
     * arguments even when those are null.
     */
    private DirPosition dirPosition = DirPosition.any;

    private DirsOrFiles dirsOrFiles = DirsOrFiles.both;

    @JsonProperty(value = "fileFilter")
    private FileFilter filter;

    @JsonProperty(value = "listOptions")
    private ListOptions options;

    private SortOrder sortOrder;

    private Type type;

    private FileId root;

    public SearchRequest(FileId root, FileFilter filter, Type type, SortOrder sortOrder, ListOptions options,  DirPosition dirPosition, DirsOrFiles dirsOrFiles ) {
        this.root = root;
        this.filter = filter;
        this.type = type;
        this.sortOrder = sortOrder;
        this.options = options;
        this.dirPosition = dirPosition;
        this.dirsOrFiles = dirsOrFiles;
    }

    /**
     * Accepts null and returns a new request; otherwise it mutates and returns the same instance.
     * Missing values become sort by id ascending, flat type, any directory position, and both
     * directories and files. The list options are passed through ListOptions.normalize with 10 as
     * the second argument. Root and filter are left untouched, so they may still be null.
     */
    public static SearchRequest norm( SearchRequest searchRequest ) {
        if ( null == searchRequest ) {
            searchRequest = new SearchRequest();
        }
        searchRequest.setSortOrder( SortOrder.norm( searchRequest.getSortOrder() ) );
        searchRequest.setType( searchRequest.getType() == null ? Type.flat : searchRequest.getType() );
        searchRequest.setOptions( ListOptions.normalize( searchRequest.getOptions(), 10 ) );
        searchRequest.setDirPosition( searchRequest.getDirPosition() == null ? DirPosition.any : searchRequest.getDirPosition() );
        searchRequest.setDirsOrFiles( searchRequest.getDirsOrFiles() == null ? DirsOrFiles.both : searchRequest.getDirsOrFiles() );
        return searchRequest;
    }

    public DirPosition getDirPosition() {
        return dirPosition;
    }

    public DirsOrFiles getDirsOrFiles() {
        return dirsOrFiles;
    }

    public FileFilter getFilter() {
        return filter;
    }

    public ListOptions getOptions() {
        return options;
    }

    public FileId getRoot() {
        return root;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public Type getType() {
        return type;
    }

    public void setDirPosition( DirPosition dirPosition ) {
        this.dirPosition = dirPosition;
    }

    public void setDirsOrFiles( DirsOrFiles dirsOrFiles ) {
        this.dirsOrFiles = dirsOrFiles;
    }

    public void setFilter( FileFilter filter ) {
        this.filter = filter;
    }

    public void setOptions( ListOptions options ) {
        this.options = options;
    }

    public void setRoot( FileId root ) {
        this.root = root;
    }

    /**
     * Convenience overload that builds a new SortOrder from the two values and does not fill in
     * nulls.
     */
    public void setSortOrder( Sort sort, Direction direction ) {
        setSortOrder( new SortOrder( sort, direction ) );
    }

    public void setType( Type type ) {
        this.type = type;
    }

    public SearchRequest() {
    }

    public void setSortOrder( SortOrder sortOrder ) {
        this.sortOrder = sortOrder;
    }

    public enum Type {

        recursive, flat
    }

    public enum Direction {
        asc, desc;

        /**
         * Maps true to asc and false to desc.
         */
        public static Direction from( boolean asc ) {
            return asc ? Direction.asc : desc;
        }
    }

    public enum DirsOrFiles {

        dirsOnly, filesOnly, both
    }

    public enum DirPosition {

        dirsOnTop, dirsOnBottom, any
    }

    public enum Sort {

        id, level, name, extension, shared, sharedWithMe, created, modified, deleted, contentType, size, favorite
    }

    /**
     * Mutable pair of a sort key and a direction; either may be null until norm fills it.
     */
    public static class SortOrder {

        private Direction direction;

        private Sort sort;

        public SortOrder( Sort sort, Direction direction ) {
            this.sort = sort;
            this.direction = direction;
        }

        /**
         * Same null-filling contract as SearchRequest.norm. A null order becomes a new one, and a
         * missing sort and direction default to id and asc, so a SortOrder with sort name and no
         * direction becomes name asc.
         */
        public static SortOrder norm( SortOrder sortOrder ) {
            if ( null == sortOrder ) {
                sortOrder = new SortOrder();
            }
            sortOrder.setSort( sortOrder.getSort() == null ? Sort.id : sortOrder.getSort() );
            sortOrder.setDirection( sortOrder.getDirection() == null ? Direction.asc : sortOrder.getDirection() );
            return sortOrder;
        }

        public Direction getDirection() {
            return direction;
        }

        public Sort getSort() {
            return sort;
        }

        public void setDirection( Direction direction ) {
            this.direction = direction;
        }

        public void setSort( Sort sort ) {
            this.sort = sort;
        }

        public SortOrder() {
        }
    }
}
