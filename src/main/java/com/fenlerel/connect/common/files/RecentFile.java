/*
 * Records one reference by a user to a file: the file result, the owning account, a category
 * string, when it happened, whether the file was opened, modified or created, an optional favorite
 * date and free-form string metadata. Plain accessors expose every field, and nothing here
 * validates or derives values.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.beans.AccountProfile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * a record of recent file representing a single incident of reference
 * to a file by user.
 *
 */
public class RecentFile {

    private String category;

    private Date date;

    private Date favorite;

    private Map<String, String> metadata;

    private FileResult result;

    private AccountProfile owner;

    private Type type;

    /**
     * After this runs, the metadata field holds the caller's map itself, so later changes through
     * either reference are shared, and a null argument leaves metadata null. The favorite date is
     * not set here.
     */
    public RecentFile( FileResult result, AccountProfile owner, String category, Date date, Type type, Map<String, String> metadata ) {
        this.metadata = new HashMap<>();
        this.metadata = metadata;
        this.result = result;
        this.owner = owner;
        this.category = category;
        this.date = date;
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public Date getDate() {
        return date;
    }

    public Date getFavorite() {
        return favorite;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public AccountProfile getOwner() {
        return owner;
    }

    public FileResult getResult() {
        return result;
    }

    public Type getType() {
        return type;
    }

    public void setCategory( String category ) {
        this.category = category;
    }

    public void setDate( Date date ) {
        this.date = date;
    }

    public void setFavorite( Date favorite ) {
        this.favorite = favorite;
    }

    public void setMetadata( Map<String, String> metadata ) {
        this.metadata = metadata;
    }

    public void setOwner( AccountProfile owner ) {
        this.owner = owner;
    }

    public void setResult( FileResult result ) {
        this.result = result;
    }

    public void setType( Type type ) {
        this.type = type;
    }

    public enum Type {
        opened, modified, created;
    }

    /**
     * Starts with an empty mutable map, so getMetadata is non-null until setMetadata replaces it.
     */
    public RecentFile() {
        this.metadata = new HashMap<>();
    }
}
