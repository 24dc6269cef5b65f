/*
 * Bundles how a page of sub-keys is requested: the sort field, direction, page size, a cursor
 * string and an orderFirst flag, set through the full constructor, the setters, or the
 * single-String constructor.
 */
package com.fenlerel.connect.common.beans;

import java.util.UUID;

public class ListSubKeysSortOptions {
    public enum SubKeysSortingOrder {
        activationDate,
        renewed,
        active
    }

    public ListSubKeysSortOptions(SubKeysSortingOrder order, int size, String cursor, boolean asc, boolean orderFirst) {
        this.order = order;
        this.size = size;
        this.cursor = cursor;
        this.asc = asc;
        this.orderFirst = orderFirst;
    }

    /**
     * Leaves order and cursor null, size zero and both flags false.
     */
    public ListSubKeysSortOptions() {
    }

    /**
     * The argument is ignored; defaults are ascending by activation date, 100 per page, orderFirst
     * on, and a new random UUID string as the cursor on each call.
     */
    public ListSubKeysSortOptions(String s) {
        order = SubKeysSortingOrder.activationDate;
        asc = true;
        size = 100;
        cursor = UUID.randomUUID().toString();
        orderFirst = true;
    }

    private SubKeysSortingOrder order;

    private boolean asc;

    private int size;

    private String cursor;

    private boolean orderFirst;

    public String getCursor() {
        return cursor;
    }

    public SubKeysSortingOrder getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }

    public boolean isAsc() {
        return asc;
    }

    public boolean isOrderFirst() {
        return orderFirst;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setOrder(SubKeysSortingOrder order) {
        this.order = order;
    }

    public void setOrderFirst(boolean orderFirst) {
        this.orderFirst = orderFirst;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
