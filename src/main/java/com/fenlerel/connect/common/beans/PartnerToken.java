/*
 * Mutable holder for a partner token: the account id and name, whether it is the master, the token
 * string, an expiresIn value and a currency.
 */
package com.fenlerel.connect.common.beans;

import java.util.UUID;

public class PartnerToken {
	private long id;
	private String name;
	private boolean isMaster;
	private String token;
	private long expiresIn;
	private String currency;

	public PartnerToken() {
	}

	/**
	 * Sample values, with a fresh random UUID string in the 36-character dashed form on each call;
	 * currency stays null.
	 */
	public PartnerToken(String dummy) {
		id = 1234567;
		token = UUID.randomUUID().toString();
		isMaster = false;
		name = "Partner Account Name";
		// The trailing l makes the literal a long.
		expiresIn = 3600000l;
	}

	public PartnerToken(long id, String name, boolean isMaster, String token, long expiresIn, String currency) {
		this.id = id;
		this.name = name;
		this.isMaster = isMaster;
		this.token = token;
		this.expiresIn = expiresIn;
		this.currency = currency;
	}

	public String getCurrency() {
		return currency;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public boolean isMaster() {
		return isMaster;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Paired with isMaster() so that bean tools see a boolean property named master.
	 */
	public void setMaster(boolean master) {
		isMaster = master;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
