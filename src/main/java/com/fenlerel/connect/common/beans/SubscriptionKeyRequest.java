/*
 * Carries a subscription key together with the set of feature names requested with it; make builds
 * one from varargs, and the String constructor gives a sample.
 */
package com.fenlerel.connect.common.beans;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SubscriptionKeyRequest {

	private Set<String> features = new HashSet<>();

	private String subscriptionKey;

	public SubscriptionKeyRequest() {

	}

	public SubscriptionKeyRequest(String subscriptionKey, Set<String> features) {
		this.subscriptionKey = subscriptionKey;
		this.features = features;
	}

	/**
	 * Sample instance with a random key and the features f1 and f2; the argument is ignored.
	 */
	public SubscriptionKeyRequest(String dummy) {

		subscriptionKey = UUID.randomUUID().toString();
		features = new HashSet<>(Arrays.asList("f1", "f2"));
	}

	/**
	 * Copies the features into a new HashSet, so repeated names collapse, e.g. make(k, "a", "a")
	 * holds one feature.
	 */
	public static SubscriptionKeyRequest make(String subscriptionKey, String ... features) {
		return new SubscriptionKeyRequest(subscriptionKey, new HashSet<>(Arrays.asList(features)));
	}

	public Set<String> getFeatures() {
		return features;
	}

	public String getSubscriptionKey() {
		return subscriptionKey;
	}

	public void setFeatures(Set<String> features) {
		this.features = features;
	}

	public void setSubscriptionKey(String subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}
}
