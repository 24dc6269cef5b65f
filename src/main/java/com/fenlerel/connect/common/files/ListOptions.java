/*
 * Paging options: a cursor, a page size and an order string. A size of -1 means unset. The
 * normalize helpers turn a null or unset options object into one with a concrete size, with an
 * optional cap.
 */
package com.fenlerel.connect.common.files;

public class ListOptions {
    private String cursor;
    private int size;

    private String order;

    /**
     * Only this exact value is replaced by normalize; a size of 0 or any other negative passes
     * through unchanged.
     */
    private static final int DEFAULT_SIZE = -1;

    public ListOptions() {
        this.size = DEFAULT_SIZE;
    }

    public ListOptions(String id) {
        this.cursor = "nextCursor";
        this.order = null;
        this.size = 100;
    }

    public ListOptions(String cursor, int size) {
        this.cursor = cursor;
        this.size = size;
    }

    public String getCursor() {
        return cursor;
    }

    public String getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }

    public void setCursor (String cursor) {
        this.cursor = cursor;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Uses 100 as the default size.
     */
    public static ListOptions normalize(ListOptions options) {
        return normalize(options, 100);
    }

    /**
     * When given an object, this modifies and returns that same object, so the caller's instance
     * changes. For example, size -1 with defaultSize 50 becomes 50, and null yields a new object
     * with a null cursor and size 50.
     */
    public static ListOptions normalize(ListOptions options, int defaultSize) {
        if (options == null) {
            options = new ListOptions(null, defaultSize);
        } else if (options.getSize() == DEFAULT_SIZE) {
            options.setSize(defaultSize);
        }
        return options;
    }

    /**
     * Applies the default first, then the cap. Size -1 with default 50 and cap 20 gives 20, and
     * size 10 stays 10.
     */
    public static ListOptions normalize(ListOptions options, int defaultSize, int additionalMaxSize) {
        options = normalize(options, defaultSize);

        if (options.getSize() > additionalMaxSize) {
            options.setSize(additionalMaxSize);
        }

        return options;
    }
}
