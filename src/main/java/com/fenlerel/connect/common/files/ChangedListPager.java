/*
 * Wraps one page of items with a paging cursor, a changed or unchanged marker and a change date,
 * and can reduce itself to a plain Pager.
 */
package com.fenlerel.connect.common.files;

import java.util.Date;
import java.util.List;

public class ChangedListPager<T> {

    public enum Type {
        unchanged,
        changed
    }

    private List<T> items;

    private String cursor;

    private Date changed;

    private Type type;

    /**
     * The changedTimestamp argument is stored in the field named changed.
     */
    public ChangedListPager(List<T> items, String cursor, Type type, Date changedTimestamp) {
        this.items = items;
        this.cursor = cursor;
        this.type = type;
        this.changed = changedTimestamp;
    }

    public Date getChanged() {
        return this.changed;
    }

    public String getCursor() {
        return this.cursor;
    }

    public List<T> getItems() {
        return this.items;
    }

    public Type getType() {
        return this.type;
    }

    public void setChanged( final Date changed) {
        this.changed = changed;
    }

    public void setCursor( final String cursor) {
        this.cursor = cursor;
    }

    public void setItems( final List<T> items) {
        this.items = items;
    }

    public void setType( final Type type) {
        this.type = type;
    }

    /**
     * Only items and cursor pass to the Pager; the type marker and change date are dropped, so
     * callers that need them must read them before converting.
     */
    public Pager<T> toPager() {
        return new Pager<>(this.getItems(), this.getCursor());
    }

    public ChangedListPager() {
    }
}
