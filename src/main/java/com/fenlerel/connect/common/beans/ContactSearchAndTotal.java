/*
 * Pairs a page of ContactSearchResult entries with a separate total count.
 */
package com.fenlerel.connect.common.beans;

public class ContactSearchAndTotal {

    private PaginatedResults<ContactSearchResult> results;
    private int total;

    public ContactSearchAndTotal(PaginatedResults<ContactSearchResult> results, int total) {
        this.results = results;
        this.total = total;
    }

    public PaginatedResults<ContactSearchResult> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(PaginatedResults<ContactSearchResult> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ContactSearchAndTotal() {
    }

    /**
     * The argument is ignored, so results stays null and total stays 0.
     */
    public ContactSearchAndTotal(String ex) {
    }
}
