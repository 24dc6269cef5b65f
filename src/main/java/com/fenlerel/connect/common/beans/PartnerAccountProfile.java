/*
 * Describes a partner account: a numeric id, name, email, creation date and free-form string
 * metadata, with a toString that prints all five.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Example
public class PartnerAccountProfile {

    private long id;

    private String name;

    private String email;

    private Date created;

    /**
     * Starts as an empty HashMap so the full constructor can copy entries into it.
     */
    @com.fenlerel.connect.common.io.Example("3")
    private Map<String, String> meta = new HashMap<String, String>();

    @Override
    public String toString() {
        return "PartnerAccountProfile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", created=" + created +
                ", meta=" + meta +
                '}';
    }

    public Date getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PartnerAccountProfile() {
    }

    /**
     * Entries are copied into this object's own map rather than keeping the caller's, so adding or
     * removing entries in either map later does not affect the other; a null map makes putAll
     * throw NullPointerException.
     */
    public PartnerAccountProfile(long id, String name, String email, Date created, Map<String, String> meta) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.created = created;

        this.meta.putAll(meta);
    }

    /**
     * The argument is ignored; fixed values fill the fields, created is the current time, and the
     * id is Math.random() scaled by Long.MAX_VALUE and truncated, so it lies from zero up to
     * Long.MAX_VALUE.
     */
    public PartnerAccountProfile(String id) {
        this.id = (long) (Math.random() * Long.MAX_VALUE);
        name = "John Smith";
        email = "cto" + "@" + "partner.com";
        created = new Date();
        meta.put("city", "Sofia");
        meta.put("phone", "+555-000-111");
    }
}
