/*
 * Describes an account's profile and is Serializable. Two profiles are equal exactly when their
 * ids are equal, with two null ids counting as equal, and hashCode uses the same id. Sets and maps
 * therefore match profiles by id alone. normalize returns a shared static unknown profile in place
 * of null, and maxUpdated picks the latest updated timestamp from a list.
 */
package com.fenlerel.connect.common.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AccountProfile implements Serializable {

	private static final long serialVersionUID = 6179731374752409735L;

	/**
	 * Created before the static block runs, because static initialisers execute in source order.
	 * The block then sets the name and sets the id to the same text as UNKNOWN_ID.
	 */
	public static final AccountProfile unknown = new AccountProfile();

    public static final String UNKNOWN_ID = "unknown";

    static {
        unknown.setName("Unknown");
        unknown.setId("unknown");
    }

    /**
     * Starts from the epoch (new Date(0)) and keeps a date only when it is strictly later. An
     * empty list returns the epoch, a tie keeps the first, and a null updated on any element
     * throws NullPointerException.
     */
    public static Date maxUpdated(List<AccountProfile> list) {
		Date result = new Date(0);
		for (AccountProfile e : list) {
			if (e.getUpdated().after(result))
				result = e.getUpdated();
		}
		return result;
	}

    /**
     * Never returns null: a null profile maps to the unknown instance, which is the same object on
     * every call.
     */
    public static AccountProfile normalize(AccountProfile profile) {
		return profile == null ? unknown : profile;
	}

    private String id;

    private String name;

    private String email;

    private String phone;

    private String nativeId;

    private String contactNativeId;

    private String photoUrl;

    private Date updated;

    private boolean sameSubscription;

	private boolean hasOfficeWithChats;

	private boolean hasFilemanWithChats;

    /**
     * Fills email and name by appending fixed suffixes to id, sets phone to a fixed string, and
     * sets both native ids to "2".
     */
    public AccountProfile(String id) {
        super();
        this.id = id;
        email = id + "@email.com";
        phone = "+359----------";
        name = id + "Name";
        sameSubscription = false;
        contactNativeId = "2";
        nativeId = "2";
    }

	public AccountProfile() {
		super();
	}

	@Override
	public boolean equals(Object o) {
		// Classes must match exactly, so an instance of a subclass never equals a plain
		// AccountProfile even with the same id.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AccountProfile that = (AccountProfile) o;

		return id != null ? id.equals(that.id) : that.id == null;
	}

	public String getContactNativeId() {
        return contactNativeId;
    }

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNativeId() {
        return nativeId;
    }

	public String getPhone() {
        return phone;
    }

	public String getPhotoUrl() {
        return photoUrl;
    }

	public Date getUpdated() {
        return updated;
    }

	@Override
    public int hashCode() {
        // Agrees with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

	public boolean isHasFilemanWithChats() {
		return hasFilemanWithChats;
	}

	public boolean isHasOfficeWithChats() {
		return hasOfficeWithChats;
	}

	public boolean isSameSubscription() {
        return sameSubscription;
    }

	public void setContactNativeId(String contactNativeId) {
        this.contactNativeId = contactNativeId;
    }

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasFilemanWithChats(boolean hasFilemanWithChats) {
		this.hasFilemanWithChats = hasFilemanWithChats;
	}

	public void setHasOfficeWithChats(boolean hasOfficeWithChats) {
		this.hasOfficeWithChats = hasOfficeWithChats;
	}

	/**
	 * Returns this so setId calls can be chained, unlike the other setters.
	 */
	public AccountProfile setId(String id) {
		this.id = id;
		return this;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

	public void setPhone(String phone) {
        this.phone = phone;
    }

	public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

	public void setSameSubscription(boolean sameSubscription) {
        this.sameSubscription = sameSubscription;
    }

	public void setUpdated(Date updated) {
        this.updated = updated;
    }

	@Override
    public String toString() {
		// Prints whether id and contactNativeId are non-null rather than their values, plus email,
		// phone and name.
		boolean isResolved = id != null;
		String eml = email;
		String phn = phone;
		String nm = name;
		boolean isNative = contactNativeId != null;

		StringBuilder builder = new StringBuilder();
		builder.append("AccountProfile{isResolved='");
		builder.append(isResolved);
		builder.append("', email='");
		builder.append(eml);
		builder.append("', phone='");
		builder.append(phn);
		builder.append("', name='");
		builder.append(nm);
		builder.append("', isNative='");
		builder.append(isNative);
		builder.append("'}");
		return builder.toString();
    }
}
