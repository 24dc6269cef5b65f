/*
 * Wraps a result of any type with the date of the previous change and the date of the current one.
 */
package com.fenlerel.connect.common.files;

import java.util.Date;

public class DeltaResult<T> {

    private T result;

    private Date lastChange;

    private Date currentChange;

    public Date getCurrentChange() {
        return this.currentChange;
    }

    public Date getLastChange() {
        return this.lastChange;
    }

    public T getResult() {
        return this.result;
    }

    public void setCurrentChange( final Date currentChange) {
        this.currentChange = currentChange;
    }

    public void setLastChange( final Date lastChange) {
        this.lastChange = lastChange;
    }

    public void setResult( final T result) {
        this.result = result;
    }

    /**
     * lastDelta fills lastChange and currentDelta fills currentChange; since both are Date,
     * swapping the two arguments silently swaps the dates.
     */
    public DeltaResult(T result, Date lastDelta, Date currentDelta) {
        this.result = result;
        this.lastChange = lastDelta;
        this.currentChange = currentDelta;
    }

    public DeltaResult() {
    }
}
