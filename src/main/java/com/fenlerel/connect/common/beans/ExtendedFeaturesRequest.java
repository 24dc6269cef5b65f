/*
 * Carries a product name plus several string lists as a mutable request bean. The lists start
 * empty, so a getter returns a non-null list unless a setter or constructor has put null in its
 * place.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.List;

public class ExtendedFeaturesRequest {

	private String product;
	private List<String> inApps = new ArrayList<String>();
	private List<String> subKeys = new ArrayList<String>();
	private List<String> paymentIds = new ArrayList<String>();
	private List<String> features = new ArrayList<String>();

	public ExtendedFeaturesRequest(String region) {
	}

	public ExtendedFeaturesRequest() {
	}

	public List<String> getFeatures() {
		return features;
	}

	public List<String> getInApps() {
		return inApps;
	}

	public List<String> getPaymentIds() {
		return paymentIds;
	}

	public String getProduct() {
		return product;
	}


	public List<String> getSubKeys() {
		return subKeys;
	}

	/**
	 * Each setter stores the caller's list itself, so later changes the caller makes to that list
	 * show through the getters.
	 */
	public void setFeatures(List<String> features) {
		this.features = features;
	}

	public void setInApps(List<String> inApps) {
		this.inApps = inApps;
	}

	public void setPaymentIds(List<String> paymentIds) {
		this.paymentIds = paymentIds;
	}
	
	public void setProduct(String product) {
		this.product = product;
	}

	public void setSubKeys(List<String> subKeys) {
		this.subKeys = subKeys;
	}

	/**
	 * Stores the given lists directly. paymentIds and features keep their empty defaults, because
	 * field initializers run before this constructor body.
	 */
	public ExtendedFeaturesRequest(String product, List<String> inApps, List<String> subKeys) {
		this.product = product;
		this.inApps = inApps;
		this.subKeys = subKeys;
	}
}
