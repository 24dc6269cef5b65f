package com.fenlerel.connect.common.files;

/**
 * A subset of the options available to search query that can be sent to web server to perform the search.
 *
 */
public class SearchOptions {

    private String cursor;

    private String query;

    private int size;

    public SearchOptions( String query, String cursor, int size ) {
        this.query = query;
        this.cursor = cursor;
        this.size = size;
    }

    public String getCursor() {
        return cursor;
    }

    public String getQuery() {
        return query;
    }

    public int getSize() {
        return size;
    }

    public void setCursor( String cursor ) {
        this.cursor = cursor;
    }

    public void setQuery( String query ) {
        this.query = query;
    }

    public void setSize( int size ) {
        this.size = size;
    }

    public SearchOptions() {
    }
}
