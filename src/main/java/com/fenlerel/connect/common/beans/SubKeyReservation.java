/*
 * Carries the details of a reservation for a SubKey: plan titles, product, validity, expiry,
 * account and device limits, storage and features, as a mutable bean. Setters return this, so a
 * caller can fill one in a single chained expression. The three maps start empty, so their getters
 * return a usable map until a setter replaces it.
 */
package com.fenlerel.connect.common.beans;

import java.util.HashMap;
import java.util.Map;

public class SubKeyReservation {

    /**
     * Counts keyed by DeviceType; the map passed to the setter is stored itself, so the caller and
     * this object share it.
     */
    private Map<DeviceType, Integer> devicesPerAccount;
    /**
     * Independent of devicesPerAccount; nothing here keeps the two maps in step.
     */
    private Map<DeviceType, Integer> displayNumDevices;
    /**
     * A primitive long, so an unset value reads as 0 rather than null, unlike maxAccounts and
     * storagePerAccount.
     */
    private long expiresAfter;
    private Map<String, String> features;
    /**
     * Boxed, so null can mark a value that was never set, distinct from 0.
     */
    private Integer maxAccounts;
    private String pricingPlan;
    private String pricingPlanShortTitle;
    private String pricingPlanTitle;
    private String product;
    private String reservation;
    private Long storagePerAccount;
    /**
     * Held as a number here and as text in validityAsString; setting one does not update the
     * other.
     */
    private long validity;
    private String validityAsString;

    /**
     * Starts each map empty, so getDevicesPerAccount, getDisplayNumDevices and getFeatures stay
     * non-null unless a setter passes in null.
     */
    public SubKeyReservation() {
        devicesPerAccount = new HashMap<>();
        displayNumDevices = new HashMap<>();
        features = new HashMap<>();
    }

    public Map<DeviceType, Integer> getDevicesPerAccount() {
        return devicesPerAccount;
    }

    public Map<DeviceType, Integer> getDisplayNumDevices() {
        return displayNumDevices;
    }

    public long getExpiresAfter() {
        return expiresAfter;
    }

    public Map<String, String> getFeatures() {
        return features;
    }

    public Integer getMaxAccounts() {
        return maxAccounts;
    }

    public String getPricingPlan() {
        return pricingPlan;
    }

    public String getPricingPlanShortTitle() {
        return pricingPlanShortTitle;
    }

    public String getPricingPlanTitle() {
        return pricingPlanTitle;
    }

    public String getProduct() {
        return product;
    }

    public String getReservation() {
        return reservation;
    }

    public Long getStoragePerAccount() {
        return storagePerAccount;
    }

    public long getValidity() {
        return validity;
    }

    public String getValidityAsString() {
        return validityAsString;
    }

    /**
     * Stores the given map, not a copy. Each setter returns this for chaining, e.g. new
     * SubKeyReservation().setProduct(p).setValidity(v).
     */
    public SubKeyReservation setDevicesPerAccount(Map<DeviceType, Integer> devicesPerAccount) {
        this.devicesPerAccount = devicesPerAccount;
        return this;
    }

    public SubKeyReservation setDisplayNumDevices(Map<DeviceType, Integer> displayNumDevices) {
        this.displayNumDevices = displayNumDevices;
        return this;
    }

    public SubKeyReservation setExpiresAfter(long expiresAfter) {
        this.expiresAfter = expiresAfter;
        return this;
    }

    public SubKeyReservation setFeatures(Map<String, String> features) {
        this.features = features;
        return this;
    }

    public SubKeyReservation setMaxAccounts(Integer maxAccounts) {
        this.maxAccounts = maxAccounts;
        return this;
    }

    public SubKeyReservation setPricingPlan(String pricingPlan) {
        this.pricingPlan = pricingPlan;
        return this;
    }

    public SubKeyReservation setPricingPlanShortTitle(String pricingPlanShortTitle) {
        this.pricingPlanShortTitle = pricingPlanShortTitle;
        return this;
    }

    public SubKeyReservation setPricingPlanTitle(String pricingPlanTitle) {
        this.pricingPlanTitle = pricingPlanTitle;
        return this;
    }

    public SubKeyReservation setProduct(String product) {
        this.product = product;
        return this;
    }

    public SubKeyReservation setReservation(String reservation) {
        this.reservation = reservation;
        return this;
    }

    public SubKeyReservation setStoragePerAccount(Long storagePerAccount) {
        this.storagePerAccount = storagePerAccount;
        return this;
    }

    public SubKeyReservation setValidity(long validity) {
        this.validity = validity;
        return this;
    }

    public SubKeyReservation setValidityAsString(String validityAsString) {
        this.validityAsString = validityAsString;
        return this;
    }
}
