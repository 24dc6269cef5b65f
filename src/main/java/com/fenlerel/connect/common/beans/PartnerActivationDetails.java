/*
 * Reports what a lookup found for an activation key: a Type naming the case and, optionally, an
 * Activation with that key's details. The nested Activation is a plain holder for the key, email,
 * validity window, pricing plan, subscription number and an extra string payload. The outer class
 * pairs the two through its constructors and setters.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;
import java.util.Map;

public class PartnerActivationDetails {

    /**
     * Nothing in this class ties a Type to whether an activation is present, so callers must check
     * getActivation for null.
     */
    public enum Type{
        keyDoesNotExist, notYourKey, notActivated,activated
    }
    public  static  class Activation{
        private String key;
        private String email;
        private Date validFrom;
        private Date validTo;
        private String pricingPlan;
        private Long subscription;
        private Map<String,String> additionalPayload;

        /**
         * Every reference is stored as given, including the payload map, so later changes the
         * caller makes to that map are visible here.
         */
        public Activation(String key, String email, Date validFrom, Date validTo, String pricingPlan, Long subscription, Map<String, String> additionalPayload) {
            this.key = key;
            this.email = email;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.pricingPlan = pricingPlan;
            this.subscription = subscription;
            this.additionalPayload = additionalPayload;
        }

        public Map<String, String> getAdditionalPayload() {
            return additionalPayload;
        }

        public String getEmail() {
            return email;
        }

        public String getKey() {
            return key;
        }

        public String getPricingPlan() {
            return pricingPlan;
        }

        public Long getSubscription() {
            return subscription;
        }

        public Date getValidFrom() {
            return validFrom;
        }

        public Date getValidTo() {
            return validTo;
        }

        public void setAdditionalPayload(Map<String, String> additionalPayload) {
            this.additionalPayload = additionalPayload;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPricingPlan(String pricingPlan) {
            this.pricingPlan = pricingPlan;
        }

        public void setSubscription(Long subscription) {
            this.subscription = subscription;
        }

        public void setValidFrom(Date validFrom) {
            this.validFrom = validFrom;
        }

        public void setValidTo(Date validTo) {
            this.validTo = validTo;
        }

        /**
         * Leaves every field null until the setters fill them.
         */
        public Activation() {
        }
    }

    public PartnerActivationDetails(Type type, Activation activation) {
        this.type = type;
        this.activation = activation;
    }

    private Type type;
    private Activation activation;


    public Activation getActivation() {
        return activation;
    }

    public Type getType() {
        return type;
    }

    public void setActivation(Activation activation) {
        this.activation = activation;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Sets only the type, leaving activation null.
     */
    public PartnerActivationDetails(Type type) {
        this.type = type;
    }

    public PartnerActivationDetails() {
    }


}
