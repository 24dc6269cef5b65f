/*
 * Mutable holder for one subscription: its id, account and reseller ids, master, product, plan,
 * billing period, user count, per-seat and total prices, an optional current per-seat price,
 * creation and expiry dates, and a metadata map. It has only getters and setters and no toString,
 * so printing an instance gives Object's default form.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;
import java.util.Map;

public class PartnerSubscriptionProfile {


	public PartnerSubscriptionProfile() {
	}

	/**
	 * Ignores its argument and sets nothing, so it yields the same state as the no-arg
	 * constructor.
	 */
	public PartnerSubscriptionProfile(String dummy) {
	}

	private PartnerAccountId account;
	private Date created;
	private Date expires;
	private long id;
	private String master;
	/**
	 * Unlike the maps in the other beans here, metadata has no initializer and stays null until
	 * setMetadata is called.
	 */
	private Map<String, String> metadata;
	private int numUsers;
	private BillingPeriod period;
	private String plan;
	/**
	 * Primitive prices read as 0.0 when unset, whereas currentPricePerSeat is a boxed Float that
	 * stays null.
	 */
	private double pricePerSeat;
	private double priceTotal;
	private String product;
	private PartnerResellerId reseller;
	private Float currentPricePerSeat;

	public PartnerAccountId getAccount() {
		return account;
	}

	public Date getCreated() {
		return created;
	}

	public Float getCurrentPricePerSeat() {
		return currentPricePerSeat;
	}

	public Date getExpires() {
		return expires;
	}

	public long getId() {
		return id;
	}

	public String getMaster() {
		return master;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public int getNumUsers() {
		return numUsers;
	}

	public BillingPeriod getPeriod() {
		return period;
	}

	public String getPlan() {
		return plan;
	}

	public double getPricePerSeat() {
		return pricePerSeat;
	}

	public double getPriceTotal() {
		return priceTotal;
	}

	public String getProduct() {
		return product;
	}

	public PartnerResellerId getReseller() {
		return reseller;
	}

	public void setAccount(PartnerAccountId account) {
		this.account = account;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setCurrentPricePerSeat(Float currentPricePerSeat) {
		this.currentPricePerSeat = currentPricePerSeat;
	}

	public void setExpires(Date expires) {
		this.expires = expires;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	public void setNumUsers(int numUsers) {
		this.numUsers = numUsers;
	}

	public void setPeriod(BillingPeriod period) {
		this.period = period;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setPricePerSeat(double pricePerSeat) {
		this.pricePerSeat = pricePerSeat;
	}

	public void setPriceTotal(double priceTotal) {
		this.priceTotal = priceTotal;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setReseller(PartnerResellerId reseller) {
		this.reseller = reseller;
	}
}
