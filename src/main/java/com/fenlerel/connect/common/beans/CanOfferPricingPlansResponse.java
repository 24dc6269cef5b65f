/*
 * Response bean mapping each in-app item id to an Item, which pairs a Status with its related
 * Subscriptions. Status converts into the validation status of Subscriptions.ValidatePlanResponse.
 * Subscription holds an origin, its display name and manage URL, an in-app item id and a string
 * payload map. The String-argument constructors fill in sample data instead of reading their
 * argument. Subscription.put returns the same object, so payload entries can be chained onto a
 * constructor call.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.api.Subscriptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanOfferPricingPlansResponse {

    /**
     * Keyed by in-app item id; starts as an empty HashMap.
     */
    private Map<String, Item> statuses = new HashMap<>();

    // random example constructor
    public CanOfferPricingPlansResponse(String ex) {
        // Sample data: item 1 gets simple and item 2 gets no. Item 3 gets upgrade with two
        // subscriptions, whose payloads are filled by chained put calls.
        statuses.put("in.app.item.1", new Item(Status.simple));
        statuses.put("in.app.item.2", new Item(Status.no));
        statuses.put("in.app.item.3", new Item(Status.upgrade, Arrays.asList(
                new Subscription(2, "PLAY_IAP_ACTIVATION", "Google Play", "https://google.com", "1.2.3.4", new HashMap<String, String>())
                        .put("packageName", "packageName")
                        .put("productId", "productId")
                        .put("purchaseToken", "purchaseToken"),
                new Subscription(3, "web_paypal", "Example Store", "https://store.example", "4.3.2.1", new HashMap<String, String>())
                        .put("profileId", "profileId")
                        .put("orderId", "orderId")
        )));
    }

    public Map<String, Item> getStatuses() {
        return statuses;
    }

    public void setStatuses(Map<String, Item> statuses) {
        this.statuses = statuses;
    }

    public CanOfferPricingPlansResponse() {
    }

    public static class Item {

        private Status status;
        /**
         * Stays an empty list when Item() or Item(Status) is used, so those items can be iterated
         * without a null check.
         */
        private List<Subscription> subscriptions = new ArrayList<>();

        public Item(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }

        public List<Subscription> getSubscriptions() {
            return subscriptions;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setSubscriptions(List<Subscription> subscriptions) {
            this.subscriptions = subscriptions;
        }

        public Item() {
        }

        /**
         * Stores the given list itself, not a copy.
         */
        public Item(Status status, List<Subscription> subscriptions) {
            this.status = status;
            this.subscriptions = subscriptions;
        }
    }

    public static enum Status {
        upgrade,
        simple,
        no;

        /**
         * Only no maps to invalid; upgrade and simple both map to valid.
         */
        public Subscriptions.ValidatePlanResponse.Status toValidateStatus() {
            if (this == no)
                return Subscriptions.ValidatePlanResponse.Status.invalid;
            return Subscriptions.ValidatePlanResponse.Status.valid;
        }
    }

    public static class Subscription {

        private long id;
        private String origin;
        private String originName;
        private String originManageURL;
        private String inAppItemId;
        /**
         * Starts empty, but the full constructor replaces it with the caller's own map, and put
         * then writes into that map.
         */
        private Map<String, String> payload = new HashMap<>();

        /**
         * Sample values only; originName and originManageURL stay null.
         */
        public Subscription(String ex) {
            this.origin = "play";
            this.id = 123456L;
            this.inAppItemId = "a.b.c.d.e.f";
            this.payload.put("a", "b");
            this.payload.put("c", "d");
        }

        public long getId() {
            return id;
        }

        public String getInAppItemId() {
            return inAppItemId;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginManageURL() {
            return originManageURL;
        }

        public String getOriginName() {
            return originName;
        }

        public Map<String, String> getPayload() {
            return payload;
        }

        /**
         * Adds one payload entry and returns this so that calls chain. A later put with the same
         * key overwrites the earlier value.
         */
        public Subscription put(String key, String value) {
            payload.put(key, value);
            return this;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInAppItemId(String inAppItemId) {
            this.inAppItemId = inAppItemId;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginManageURL(String originManageURL) {
            this.originManageURL = originManageURL;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setPayload(Map<String, String> payload) {
            this.payload = payload;
        }

        public Subscription() {
        }

        public Subscription(long id,
                            String origin,
                            String originName,
                            String originManageURL,
                            String inAppItemId,
                            Map<String, String> payload) {
            this.id = id;
            this.origin = origin;
            this.originName = originName;
            this.originManageURL = originManageURL;
            this.inAppItemId = inAppItemId;
            this.payload = payload;
        }
    }
}
