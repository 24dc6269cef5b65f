/*
 * Describes one alias of an account, either an email or a phone. Flags record whether it can be
 * removed and whether mail to it bounced, and a three-state status records its verification.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;

public class Alias {

	/**
	 * noButCanLogin separates an unverified alias that still allows login from a plain no.
	 */
	public enum Verified {

		yes,

        no,

        noButCanLogin

	}

	@Description(value = "Alias - phone or email")
	private String alias;

	@Description(value = "Alias type - can be 'email' or 'phone'")
	private String type;

	@Description(value = "Can edit the alias or not")
	private boolean removable;

	@Description(value = "Can be 'true' only if the alias is email and the emails sent to this email are undelivered")
	private boolean bounced;

	@Description(value = "Verification flag")
	private Verified status;

	/**
	 * Leaves status null and both flags false until they are set.
	 */
	public Alias() {
	}

	public Alias(String alias, String type, boolean removable, boolean bounced, Verified status) {
		this.alias = alias;
		this.type = type;
		this.removable = removable;
		this.bounced = bounced;
		this.status = status;
	}

	public String getAlias() {
		return alias;
	}

	public Verified getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public boolean isBounced() {
		return bounced;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setBounced(boolean bounced) {
		this.bounced = bounced;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public void setStatus(Verified status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Labels status as verified= in the output, for example Alias{alias='x', type='email',
	 * removable=true, bounced=false, verified=yes}.
	 */
	@Override
	public String toString() {
		String a = alias;
		String t = type;
		boolean r = removable;
		boolean b = bounced;
		Verified s = status;

		StringBuilder builder = new StringBuilder();
		builder.append("Alias{alias='");
		builder.append(a);
		builder.append("', type='");
		builder.append(t);
		builder.append("', removable=");
		builder.append(r);
		builder.append(", bounced=");
		builder.append(b);
		builder.append(", verified=");
		builder.append(s);
		builder.append("}");
		return builder.toString();
	}
}
