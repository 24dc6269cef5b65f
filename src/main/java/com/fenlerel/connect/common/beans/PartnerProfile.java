/*
 * Mutable data holder for a partner account: identity, master contact, balance, currency,
 * free-form meta and access maps, and a nested catalogue of products. Each product holds named
 * plans, and each plan holds a price per BillingPeriod. A full price is reached through products,
 * then ProductProfile.getPlans(), then PlanProfile.getPrices(). Getters hand out the live maps,
 * and the setters and the full constructor store the caller's map as is, so changes made through
 * either side show on the other.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Example
public class PartnerProfile {

	/**
	 * Plan kinds stored in PlanProfile.type; the constants are lowercase, so their name() and
	 * toString() give "key" and "manual".
	 */
	public static enum PlanProfileType {key, manual}

	/**
	 * Map fields start as empty HashMaps, so a no-arg instance can be filled through getX().put
	 * without a null check; they become null only through an explicit setX(null) or a null
	 * constructor argument.
	 */
	private Map<String, Boolean> access = new HashMap<String, Boolean>();
	private double balance;
	private Date created;
	private String currency;
	private long id;
	private String masterEmail;
	private String masterName;
	private Map<String, String> meta = new HashMap<String, String>();
	private String name;
	private Map<String, ProductProfile> products = new HashMap<String, ProductProfile>();

	public PartnerProfile() {
	}

	/**
	 * Fills sample values and ignores its argument; currency stays null and products stays empty.
	 */
	public PartnerProfile(String dummy) {
		// Math.random() is in [0, 1), so the product is a non-negative long below Long.MAX_VALUE;
		// for example 0.5 gives about 4.6e18, and the cast drops the fraction.
		id = (long)(Math.random() * Long.MAX_VALUE);
		name = "Partner 1";
		created = new Date();
		masterName = "Master Of Partners";
		masterEmail = "master@partner.com";
		balance = 100;
		meta.put("address", "address");
		meta.put("vat", "vat");
		meta.put("country", "country");
	}

	/**
	 * Currency and products are not parameters: currency stays null and products keeps its empty
	 * map.
	 */
	public PartnerProfile(long id, String name, Date created, String masterName, String masterEmail, double balance, Map<String, String> meta, Map<String, Boolean> access) {
		this.id = id;
		this.name = name;
		this.created = created;
		this.masterName = masterName;
		this.masterEmail = masterEmail;
		this.balance = balance;
		this.meta = meta;
		this.access = access;
	}

	public Map<String, Boolean> getAccess() {
		return access;
	}

	public double getBalance() {
		return balance;
	}

	public Date getCreated() {
		return created;
	}

	public String getCurrency() {
		return currency;
	}

	public long getId() {
		return id;
	}

	public String getMasterEmail() {
		return masterEmail;
	}

	public String getMasterName() {
		return masterName;
	}

	public Map<String, String> getMeta() {
		return meta;
	}

	public String getName() {
		return name;
	}

	public Map<String, ProductProfile> getProducts() {
		return products;
	}

	public void setAccess(Map<String, Boolean> access) {
		this.access = access;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMasterEmail(String masterEmail) {
		this.masterEmail = masterEmail;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public void setMeta(Map<String, String> meta) {
		this.meta = meta;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProducts(Map<String, ProductProfile> products) {
		this.products = products;
	}

	@Override
	public String toString() {
		return "PartnerProfile{" +
				"id=" + id +
				", name='" + name + '\'' +
				", created=" + created +
				", masterName='" + masterName + '\'' +
				", masterEmail='" + masterEmail + '\'' +
				", balance=" + balance +
				", meta=" + meta +
				", products=" + products +
				", access=" + access +
				'}';
	}

	public static class PlanProfile {

		private PlanProfileType type;
		private Map<BillingPeriod, Double> prices = new HashMap<BillingPeriod, Double>();

		public Map<BillingPeriod, Double> getPrices() {
			return prices;
		}

		public PlanProfileType getType() {
			return type;
		}

		public void setPrices(Map<BillingPeriod, Double> prices) {
			this.prices = prices;
		}

		public void setType(PlanProfileType type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "PlanProfile{" +
					"type=" + type +
					", prices=" + prices +
					'}';
		}
	}

	public static class ProductProfile {

		private Map<String, PlanProfile> plans = new HashMap<String, PlanProfile>();

		public Map<String, PlanProfile> getPlans() {
			return plans;
		}

		public void setPlans(Map<String, PlanProfile> plans) {
			this.plans = plans;
		}

		/**
		 * Prints only the plan map; throws NullPointerException if plans was set to null.
		 */
		@Override
		public String toString() {
			return plans.toString();
		}
	}
}
