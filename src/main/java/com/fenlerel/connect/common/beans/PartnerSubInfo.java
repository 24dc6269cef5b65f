/*
 * Mutable record of one subscription tied to an account: the account id and alias, the
 * subscription id, and the dates it was created, converted from an activation, expires and was
 * disabled. The five-argument constructor sets the account and creation fields. The seven-argument
 * one runs it first through this(...) and then adds expiry and disabling. Each field carries a
 * @Description text.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;

import java.util.Date;

public class PartnerSubInfo {

	@Description("Account id")
	private String accountId;
	@Description("Account alias")
	private String accountAlias;

	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	@Description("Subscription id")
	private long subscriptionId;
	@Description("Date of subscription creation")
	private Date converted;
	@Description("Date of creating subscription conversion from activation")
	private Date convertedFromActivation;

	@Description("Date of subscription expiration")
	private Date expires;
	@Description("Date when the subscription was disabled")
	private Date disabled;


	/**
	 * Leaves expires and disabled null, so callers reading them must allow for no value.
	 */
	public PartnerSubInfo(String accountId, String accountAlias, long subscriptionId, Date converted, Date convertedFromActivation) {
		this.accountId = accountId;
		this.accountAlias = accountAlias;
		this.subscriptionId = subscriptionId;
		this.converted = converted;
		this.convertedFromActivation = convertedFromActivation;
	}

	public PartnerSubInfo(String accountId, String accountAlias, long subscriptionId, Date converted, Date convertedFromActivation, Date expires,
			Date disabled) {
		// Must be the first statement in the constructor; the shared fields are set there once
		// instead of being repeated.
		this(accountId, accountAlias, subscriptionId, converted, convertedFromActivation);
		this.expires = expires;
		this.disabled = disabled;
	}

	/**
	 * All references stay null and subscriptionId is 0.
	 */
	public PartnerSubInfo() {
	}

	public String getAccountAlias() {
		return accountAlias;
	}

	public String getAccountId() {
		return accountId;
	}

	public Date getConverted() {
		return converted;
	}

	public Date getConvertedFromActivation() {
		return convertedFromActivation;
	}

	public Date getDisabled() {
		return disabled;
	}

	public Date getExpires() {
		return expires;
	}

	public long getSubscriptionId() {
		return subscriptionId;
	}

	public void setAccountAlias(String accountAlias) {
		this.accountAlias = accountAlias;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setConverted(Date converted) {
		this.converted = converted;
	}

	public void setConvertedFromActivation(Date convertedFromActivation) {
		this.convertedFromActivation = convertedFromActivation;
	}

	public void setDisabled(Date disabled) {
		this.disabled = disabled;
	}

	public void setExpires(Date expires) {
		this.expires = expires;
	}

	public void setSubscriptionId(long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	/**
	 * Prints every field, with null dates shown as the text null.
	 */
	@Override
	public String toString() {
		return "PartnerSubInfo{" +
				"accountId='" + accountId + '\'' +
				", accountAlias='" + accountAlias + '\'' +
				", subscriptionId=" + subscriptionId +
				", converted=" + converted +
				", convertedFromActivation=" + convertedFromActivation +
				", expires=" + expires +
				", disabled=" + disabled +
				'}';
	}
}
