/*
 * Describes a save or a remove for one contact with an id, carrying its ContactItems.
 * loadIdentificators extracts the values of primary phone and email items.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncAction {

    private String id;
    private List<ContactItem> items = new ArrayList<>();
    private Type type;

    public ContactSyncAction() {
    }

    // random example constructor
    public ContactSyncAction(String ex) {
        // Each comma-separated piece becomes a non-primary name item, so loadIdentificators
        // returns an empty list for this sample.
        String[] split = ex.split(",");
        this.id = "1";

        this.type = Type.save;

        for (String s : split)
            items.add(new ContactItem(s));
    }

    /**
     * Adds primary email and name items, so loadIdentificators returns only the email.
     */
    public ContactSyncAction(String id, Type type, String email, String name) {
        this.id = id;
        this.type = type;
        items.add(new ContactItem("email", email, ContactItemType.email, true));
        items.add(new ContactItem("name", name, ContactItemType.name, true));
    }

    public static List<String> loadIdentificators(ContactSyncAction action) {
        return loadIdentificators(action.getItems());
    }

    /**
     * Keeps list order and applies the same rule as ContactItem.checkIfIsIdentificator. The list
     * must not be null, since it is iterated directly.
     */
    public static List<String> loadIdentificators(List<ContactItem> items) {
        List<String> result = new ArrayList<>();
        for (ContactItem item : items) {
            if (!item.isPrimary())
                continue;
            if (item.getType() == ContactItemType.phone || item.getType() == ContactItemType.email)
                result.add(item.getValue());
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public List<ContactItem> getItems() {
        return items;
    }

    public Type getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ContactItem> items) {
        this.items = items;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        save,
        remove
    }
}
