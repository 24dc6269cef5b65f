/*
 * Mutable data holder for a reseller: id, name, email, creation, deactivation and last-edit dates,
 * an editor name, a free-form meta map and a nullable hasAnyReferences flag. The no-arg
 * constructor leaves all fields but meta at Java defaults. The String constructor fills sample
 * values, and the nine-argument constructor sets every field.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Example
public class PartnerResellerProfile {
	public PartnerResellerProfile() {
	}

	private Date created;
	private Date deactivated;
	private String editor;
	private String email;
	/**
	 * Boxed so it can be null, meaning not set, as distinct from false; unboxing a null value into
	 * a boolean throws NullPointerException.
	 */
	private Boolean hasAnyReferences;
	private long id;
	private Date lastEdit;
	private Map<String, String> meta = new HashMap<String, String>();
	private String name;

	public PartnerResellerProfile(String dummy) {
		// Random non-negative id: Math.random() in [0, 1) is scaled by Long.MAX_VALUE and the cast
		// truncates the fraction.
		id = (long)(Math.random() * Long.MAX_VALUE);
		name = "Reseller 1";
		email = "email@reseller.com";
		created = new Date();
		meta.put("address", "address");
		meta.put("phone", "phone");
		meta.put("contact", "contact");
	}

	public PartnerResellerProfile(long id, String name, String email, Date created, Map<String, String> meta, Date deactivated, Boolean hasAnyReferences,
			Date lastEdit, String editor) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.created = created;
		// Stores the caller's map itself in place of the empty default, so later changes to that
		// map show here; a null argument leaves meta null.
		this.meta = meta;
		this.deactivated = deactivated;
		this.hasAnyReferences = hasAnyReferences;
		this.lastEdit = lastEdit;
		this.editor = editor;
	}

	public Date getCreated() {
		return created;
	}

	public Date getDeactivated() {
		return deactivated;
	}

	public String getEditor() {
		return editor;
	}

	public String getEmail() {
		return email;
	}

	public Boolean getHasAnyReferences() {
		return hasAnyReferences;
	}

	public long getId() {
		return id;
	}

	public Date getLastEdit() {
		return lastEdit;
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

	public void setDeactivated(Date deactivated) {
		this.deactivated = deactivated;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasAnyReferences(Boolean hasAnyReferences) {
		this.hasAnyReferences = hasAnyReferences;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastEdit(Date lastEdit) {
		this.lastEdit = lastEdit;
	}

	public void setMeta(Map<String, String> meta) {
		this.meta = meta;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "PartnerResellerProfile{" +
				"id=" + id +
				", name='" + name + '\'' +
				", email='" + email + '\'' +
				", created=" + created +
				", meta=" + meta +
				'}';
	}
}
