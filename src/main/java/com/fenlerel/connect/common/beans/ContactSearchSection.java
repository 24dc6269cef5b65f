/*
 * Orders search sections as groups, business, contacts, other; next steps through them in that
 * order and returns null after other.
 */
package com.fenlerel.connect.common.beans;

public enum ContactSearchSection {
    groups,
    business,
    contacts,
    other;

    public static ContactSearchSection first() {
        return values()[0];
    }

    public boolean last() {
        return ordinal() == values().length - 1;
    }

    public ContactSearchSection next() {
        if (last())
            return null;
        return values()[ordinal() + 1];
    }
}
