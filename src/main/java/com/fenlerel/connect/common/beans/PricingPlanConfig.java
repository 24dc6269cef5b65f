/*
 * Mutable configuration for one pricing plan: its id and product, string maps for name,
 * description, features and metadata, a device-count limit per DeviceType, an account count and a
 * storage size in bytes. It only holds values, and nothing here checks or enforces the limits.
 */
package com.fenlerel.connect.common.beans;

import java.util.HashMap;
import java.util.Map;

public class PricingPlanConfig {
	/**
	 * All maps start as empty HashMaps, and the setters replace them with the caller's map without
	 * copying.
	 */
	private Map<String, String> description = new HashMap<String, String>();
	private Map<String, String> features = new HashMap<String, String>();
	private String id;
	/**
	 * Keyed by the DeviceType enum; a type with no entry returns null from get, not 0.
	 */
	private Map<DeviceType, Integer> maximumDevices = new HashMap<DeviceType, Integer>();
	private Map<String, String> metadata = new HashMap<String, String>();
	private Map<String, String> name = new HashMap<String, String>();
	/**
	 * Boxed, so null means not given; storageInBytes is a primitive long and reads 0 when unset.
	 */
	private Integer numberOfAccounts;
	private String product;
	private long storageInBytes;

	public Map<String, String> getDescription() {
		return description;
	}

	public Map<String, String> getFeatures() {
		return features;
	}

	public String getId() {
		return id;
	}

	public Map<DeviceType, Integer> getMaximumDevices() {
		return maximumDevices;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public Map<String, String> getName() {
		return name;
	}

	public Integer getNumberOfAccounts() {
		return numberOfAccounts;
	}

	public String getProduct() {
		return product;
	}

	public long getStorageInBytes() {
		return storageInBytes;
	}

	public void setDescription(Map<String, String> description) {
		this.description = description;
	}

	public void setFeatures(Map<String, String> features) {
		this.features = features;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaximumDevices(Map<DeviceType, Integer> maximumDevices) {
		this.maximumDevices = maximumDevices;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	public void setName(Map<String, String> name) {
		this.name = name;
	}

	public void setNumberOfAccounts(Integer numberOfAccounts) {
		this.numberOfAccounts = numberOfAccounts;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setStorageInBytes(long storageInBytes) {
		this.storageInBytes = storageInBytes;
	}

	/**
	 * Prints every field, with each map in HashMap's own iteration order.
	 */
	@Override
	public String toString() {
		return "PricingPlanConfig{" +
				"id='" + id + '\'' +
				", product='" + product + '\'' +
				", name=" + name +
				", description=" + description +
				", features=" + features +
				", numberOfAccounts=" + numberOfAccounts +
				", storageInBytes=" + storageInBytes +
				", maximumDevices=" + maximumDevices +
				", metadata=" + metadata +
				'}';
	}
}
