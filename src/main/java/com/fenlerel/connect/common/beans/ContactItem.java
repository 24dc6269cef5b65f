/*
 * Contact entry with a key, a value, a ContactItemType and a primary flag; equals and hashCode
 * compare all four. checkIfIsIdentificator accepts only primary phone or email entries. find looks
 * up a value by key in a list.
 */
package com.fenlerel.connect.common.beans;

import java.util.List;
import java.util.UUID;

public class ContactItem {

    private String key;
    private String value;
    private ContactItemType type;
    private boolean primary;

    public ContactItem() {
    }

    // random example constructor
    public ContactItem(String ex) {
        // A fresh random UUID on each call keeps sample keys distinct. primary stays false, so
        // this sample is never an identificator.
        this.key = UUID.randomUUID().toString();
        this.value = ex;
        this.type = ContactItemType.name;
    }

    public ContactItem(String key, String value, ContactItemType type, boolean primary) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.primary = primary;
    }

    public boolean checkIfIsIdentificator() {
        // identificator is interpreted as primary and (phone or email)
        if (!isPrimary()) return false;
        if (getType() == ContactItemType.phone || getType() == ContactItemType.email) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the first item whose key equals key, or null when the list is null or
     * nothing matches. Each item's own key must be non-null because equals is called on it, while
     * a null key argument simply matches nothing.
     */
    public static String find(List<ContactItem> items, String key) {
        if (items == null) {
            return null;
        }
        for (ContactItem item : items)
            if (item.getKey().equals(key))
                return item.getValue();
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactItem that = (ContactItem) o;

        if (primary != that.primary) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (type != that.type) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    public String getKey() {
        return key;
    }

    public ContactItemType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal items get equal hashes; each
        // step multiplies the running result by 31.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (primary ? 1 : 0);
        return result;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setType(ContactItemType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
