/*
 * Search hit holding an account profile, a group profile and the section it belongs to.
 */
package com.fenlerel.connect.common.beans;

public class ContactSearchResult {

    private ContactSearchSection section;
    private AccountProfile account;
    private GroupProfile group;

    /**
     * section is left null here; set it afterwards with setSection.
     */
    public ContactSearchResult(AccountProfile p, GroupProfile group) {
        this.account = p;
        this.group = group;
    }

    public AccountProfile getAccount() {
        return account;
    }

    public GroupProfile getGroup() {
        return group;
    }

    public ContactSearchSection getSection() {
        return section;
    }

    public void setAccount(AccountProfile account) {
        this.account = account;
    }

    public void setGroup(GroupProfile group) {
        this.group = group;
    }

    /**
     * Returns this, so a section can be attached while the result is being built.
     */
    public ContactSearchResult setSection(ContactSearchSection section) {
        this.section = section;
        return this;
    }

    @Override
    public String toString() {
        // section is not included in the text.
        return "ContactSearchResult{" +
                "account=" + account +
                ", group=" + group +
                '}';
    }

    public ContactSearchResult() {
    }
}
