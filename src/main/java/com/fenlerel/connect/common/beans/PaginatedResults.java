/*
 * Wraps one page of items with the cursor for the next page. transform maps every item through a
 * Transformer into a new page that keeps the same cursor, and assertSize returns this so a size
 * check can sit inside a call chain.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.List;

public class PaginatedResults<T> {
    public PaginatedResults(String nextCursor, List<T> items) {
        this.nextCursor = nextCursor;
        this.items = items;
    }


    private String nextCursor;

    private List<T> items;


    public List<T> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Result size: ").append(items.size()).append("\n");
        for (T item : items) {
            sb.append(item).append("\n");
        }
        sb.append("nextCursor = ").append(nextCursor);

        return sb.toString();
    }

    /**
     * Leaves items null, so toString, assertSize and transform throw NullPointerException on such
     * an instance.
     */
    public PaginatedResults(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public PaginatedResults() {
    }

    /**
     * Returns this when the list has exactly size entries; otherwise throws IllegalStateException
     * carrying the given message.
     */
    public PaginatedResults<T> assertSize(int size, String errorMessage) {
        if (getItems().size() != size) {
            throw new IllegalStateException(errorMessage);
        }
        return this;
    }

    public PaginatedResults<T> assertSize(int size) {
        // The message is built before the check, e.g. size 3 with 5 items gives "expected: 3;
        // received: 5".
        return assertSize(size, "Unexpected result size; expected: " + size + "; received: " + getItems().size());
    }


    public interface Transformer<Q, R> {
        R transform(Q item);
    }

    public interface TransformerAll<Q, R> {
        List<R> transform(List<? extends Q> item);
    }

    public interface MultiTransformer<Q, R> {
        List<R> transform(List<Q> item);
    }

    public interface Filter<Q> {
        boolean accept(Q item);
    }

    public <B> PaginatedResults<B> transform(Transformer<T, B> transformer) {
        final ArrayList<B> arrayList = new ArrayList<>();
        for (T t : items) {
            arrayList.add(transformer.transform(t));
        }
        return new PaginatedResults<B>(nextCursor, arrayList);
    }
}
