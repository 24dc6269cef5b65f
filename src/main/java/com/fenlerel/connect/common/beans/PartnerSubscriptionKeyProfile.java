/*
 * Mutable holder for one subscription key: its activation date, limits and counters for
 * activations and conversions, a reservation expiry value, and the PartnerSubInfo records for
 * activations and conversions. The counters are stored as given and are never derived from the
 * list sizes. Every setter returns void except setReservationExpiration, which returns this for
 * chaining.
 */
package com.fenlerel.connect.common.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PartnerSubscriptionKeyProfile {
	private Date activationDate;
	/**
	 * Both lists start as empty ArrayLists, so a no-arg instance accepts add calls; the other
	 * constructors may replace them.
	 */
	private List<PartnerSubInfo> activations = new ArrayList<PartnerSubInfo>();
	/**
	 * Boxed Integer counters can be null when not provided; unboxing a null one throws
	 * NullPointerException.
	 */
	private Integer activationsCount;
	private Integer activationsMax;
	private List<PartnerSubInfo> conversions = new ArrayList<PartnerSubInfo>();
	private Integer conversionsCount;
	private String key;
	private long reservationExpiration;


	public PartnerSubscriptionKeyProfile() {
	}

	public PartnerSubscriptionKeyProfile(String dummy) {
		// Arrays.asList returns fixed-size lists, so add or remove on these sample lists throws
		// UnsupportedOperationException while set still works; each list holds two empty
		// PartnerSubInfo entries.
		conversions = Arrays.asList(new PartnerSubInfo(), new PartnerSubInfo());
		activations = Arrays.asList(new PartnerSubInfo(), new PartnerSubInfo());
	}

	/**
	 * Activations is not a parameter, so it keeps its empty ArrayList.
	 */
	public PartnerSubscriptionKeyProfile(String key, Integer activationsMax, Integer activationsCount, Integer conversionsCount, long reservationExpiration,
			Date activationDate, List<PartnerSubInfo> conversions) {
		this.key = key;
		this.activationsMax = activationsMax;
		this.activationsCount = activationsCount;
		this.conversionsCount = conversionsCount;
		this.reservationExpiration = reservationExpiration;
		this.activationDate = activationDate;
		this.conversions = conversions;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public List<PartnerSubInfo> getActivations() {
		return activations;
	}

	public Integer getActivationsCount() {
		return activationsCount;
	}

	public Integer getActivationsMax() {
		return activationsMax;
	}

	public List<PartnerSubInfo> getConversions() {
		return conversions;
	}

	public Integer getConversionsCount() {
		return conversionsCount;
	}

	public String getKey() {
		return key;
	}

	public long getReservationExpiration() {
		return reservationExpiration;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public void setActivations(List<PartnerSubInfo> activations) {
		this.activations = activations;
	}

	public void setActivationsCount(Integer activationsCount) {
		this.activationsCount = activationsCount;
	}

	public void setActivationsMax(Integer activationsMax) {
		this.activationsMax = activationsMax;
	}

	public void setConversions(List<PartnerSubInfo> conversions) {
		this.conversions = conversions;
	}

	public void setConversionsCount(Integer conversionsCount) {
		this.conversionsCount = conversionsCount;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public PartnerSubscriptionKeyProfile setReservationExpiration(long reservationExpiration) {
		this.reservationExpiration = reservationExpiration;
		return this;
	}

	/**
	 * Lists are shown as their sizes, or null when unset; an instance from the String constructor
	 * prints conversions=2 and activations=2.
	 */
	@Override
	public String toString() {
		return "PartnerSubscriptionKeyProfile{" +
				"activationDate=" + activationDate +
				", key='" + key + '\'' +
				", activationsMax=" + activationsMax +
				", activationsCount=" + activationsCount +
				", conversionsCount=" + conversionsCount +
				", reservationExpiration=" + reservationExpiration +
				", conversions=" + (conversions == null ? null : conversions.size()) +
				", activations=" + (activations == null ? null : activations.size()) +
				'}';
	}
}
