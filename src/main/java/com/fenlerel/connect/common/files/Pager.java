/*
 * Holds one page of results plus a cursor for fetching the next page. browseAll walks page after
 * page through a caller-supplied PageLoader until the cursor comes back null. The String
 * constructor fills ten items by reflection and falls back to FileResult when the named class
 * cannot be built.
 */
package com.fenlerel.connect.common.files;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class Pager<T> {

    private String cursor;

    private List<T> items;

    public Pager( String itemClassName ) {
        this.cursor = "encodedCursorString";
        this.items = new ArrayList<>();
        for ( int i = 0; i < 10; i++ ) {
            this.items.add( createItemExample( itemClassName, i ) );
        }
    }

    /**
     * Starts with a null cursor to request the first page, prints each loaded page to standard
     * out, and stops once a page returns a null cursor. An exception from the loader propagates
     * and ends the walk, and a loader that never returns a null cursor keeps the loop running.
     */
    public static void browseAll( PageLoader pageLoader ) throws Throwable {

        String cursor = null;
        do {

            Pager page = pageLoader.load( cursor );
            page.print( System.out );

            cursor = page.getCursor();
        } while ( cursor != null );
    }

    /**
     * Looks up the class by name and calls its single-String constructor. Any failure, such as a
     * missing class or constructor, yields a FileResult built from "test" plus the index, e.g.
     * "test3" for i = 3.
     */
    private T createItemExample( String itemClassName, int i ) {
        try {
            T example = (T) Class.forName(itemClassName).getConstructor(String.class).newInstance("test");
            return example;
        } catch ( Throwable e ) {
            // resort to FileResult if the item class cannot be instantiated
            return (T) new FileResult( "test" + i );
        }
    }

    public String getCursor() {
        return cursor;
    }

    public List<T> getItems() {
        return items;
    }

    public void print( PrintStream ps ) {

        for ( T t : items ) {
            ps.println( String.valueOf( t ) );
        }
        ps.println( "cursor = " + cursor );
    }

    public void setCursor( String cursor ) {
        this.cursor = cursor;
    }

    public void setItems( List<T> items ) {
        this.items = items;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for ( T t : items ) {
            sb.append( t ).append( "\n" );
        }
        sb.append( "cursor = " ).append( cursor );
        return sb.toString();
    }

    public interface PageLoader {
        Pager load( String cursor ) throws Throwable;
    }

    public Pager() {
    }

    public Pager( List<T> items, String cursor ) {
        this.items = items;
        this.cursor = cursor;
    }
}
