/*
 * Mutable record of one money movement: an amount with its creation date, the admin name, the
 * account id, and the batch and subscription it belongs to. The no-arg and String constructors set
 * created to the current time, while the six-argument one takes it from the caller.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;

import java.util.Date;

@Example
public class PartnerTransactionProfile {
	private String admin;
	private PartnerAccountId accountId;
	private double amount;
	private PartnerBatchProfile batch;
	private Date created;
	private PartnerSubscriptionProfile subscription;

	public PartnerTransactionProfile() {
		created = new Date();
	}

	/**
	 * Stores every reference as given; a null created stays null.
	 */
	public PartnerTransactionProfile(PartnerBatchProfile batch, PartnerSubscriptionProfile subscription, double amount, Date created, String admin, PartnerAccountId accountId) {
		this.batch = batch;
		this.subscription = subscription;
		this.amount = amount;
		this.created = created;
		this.admin = admin;
		this.accountId = accountId;
	}

	public PartnerTransactionProfile(String dummy) {
		created = new Date();
		// Fills batch through PartnerBatchProfile's own String constructor; subscription, admin
		// and accountId stay null and amount is 0.0.
		batch = new PartnerBatchProfile("");
	}

	public PartnerAccountId getAccountId() {
		return accountId;
	}

	public String getAdmin() {
		return admin;
	}

	public double getAmount() {
		return amount;
	}

	public PartnerBatchProfile getBatch() {
		return batch;
	}

	public Date getCreated() {
		return created;
	}

	public PartnerSubscriptionProfile getSubscription() {
		return subscription;
	}

	public void setAccountId(PartnerAccountId accountId) {
		this.accountId = accountId;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBatch(PartnerBatchProfile batch) {
		this.batch = batch;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setSubscription(PartnerSubscriptionProfile subscription) {
		this.subscription = subscription;
	}

	/**
	 * Subscription is not part of the printed text.
	 */
	@Override
	public String toString() {
		return "PartnerTransactionProfile{" +
				"batch=" + batch +
				", amount=" + amount +
				", created=" + created +
				", admin='" + admin + '\'' +
				", accountId=" + accountId +
				'}';
	}
}
