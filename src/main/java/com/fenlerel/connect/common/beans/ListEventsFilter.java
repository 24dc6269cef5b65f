/*
 * Holds an optional date range and tests whether a date lies inside it; a null bound leaves that
 * side open.
 */
package com.fenlerel.connect.common.beans;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ListEventsFilter {

    public ListEventsFilter(Date min, Date max) {
        this.min = min;
        this.max = max;
    }

    public ListEventsFilter(String value) {
        // The split happens only at a comma and space followed by a non-digit, so "December 18,
        // 2017, January 5, 2018" gives two parts while the comma before each year stays inside its
        // part; input with no such separator has no second part and throws
        // ArrayIndexOutOfBoundsException.
        final String[] minMaxStrings = value.split(", (?=\\D)");
        min = strToDate(minMaxStrings[0]);
        max = strToDate(minMaxStrings[1]);
    }

    private Date min;
    private Date max;

    public Date getMax() {
        return max;
    }

    public Date getMin() {
        return min;
    }

    public void setMax(Date max) {
        this.max = max;
    }

    public void setMin(Date min) {
        this.min = min;
    }

    public ListEventsFilter() {
    }


    private Date strToDate(String val) {
        // e.g. "December 18, 2017"
        DateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);

        // A part that fails to parse yields null, which leaves that bound open.
        try {
            return dateFormat.parse(val);
        } catch (ParseException e) {
        }

        return null;
    }

    /**
     * Both bounds are inclusive, and a null filter or a null date always passes.
     */
    public static boolean applies(Date actual, ListEventsFilter f) {
        if (f != null && actual != null) {
            if (f.getMin() != null) {
                if (f.getMin().after(actual)) {
                    return false;
                }
            }

            if (f.getMax() != null) {
                if (f.getMax().before(actual)) {
                    return false;
                }
            }
        }

        return true;
    }

}
