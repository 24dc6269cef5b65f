/*
 * Declares the billing commands as an annotated interface. Each method names its command, its
 * authorisation level and the labels of its arguments. The nested classes give the shapes of the
 * requests and results. The list commands take PagerOptions and return a Pager. Adding accounts
 * takes two steps: addAccounts returns a job object, and that object is passed back to
 * addAccountsCheckStatus.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("billing")
public interface AccountSubscriptions {

    /**
     * Anonymous authorisation; among these commands only subscriptionStatusUpdate shares it, and
     * every other command requires a user.
     */
    @Authorisation(Authorisation.Type.anonymous)
    @Command("create-subscription")
    CreateSubscriptionResponse createSubscription(@Param("request") SavePaymentRequest request);

    @Authorisation(Authorisation.Type.user)
    @Command("create-subscription-with-key")
    CreateSubscriptionResponse createSubscriptionWithKey(@Param("key") String key);

    @Authorisation(Authorisation.Type.user)
    @Command("create-subscription-with-reservation")
    CreateSubscriptionResponse createSubscriptionWithReservation(@Param("reservation") String reservation);

    /**
     * Also anonymous; it takes a status update request and returns nothing.
     */
    @Authorisation(Authorisation.Type.anonymous)
    @Command("subscription-status-change")
    void subscriptionStatusUpdate(@Param("request") SubscriptionStatusUpdate request);

    @Authorisation(Authorisation.Type.user)
    @Command("add-accounts")
    AddAccountsJob addAccounts(@Param("request") AddAccountsRequest request);

    /**
     * Takes back the AddAccountsJob object that addAccounts returned, not a separate id.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("add-accounts-check-status")
    AddAccountsJob addAccountsCheckStatus(@Param("job") AddAccountsJob job);

    @Authorisation(Authorisation.Type.user)
    @Command("get-subscription")
    SubscriptionDetails getSubscription(@Param("subscription") Long subscriptionId);

    /**
     * This list command and the ones below it take a subscription id, where needed, plus
     * PagerOptions, and return a Pager of a single detail type.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("list-subscriptions")
    Pager<SubscriptionDetails> listSubscriptions(@Param("options") PagerOptions options);

    @Authorisation(Authorisation.Type.user)
    @Command("list-payments")
    Pager<SubscriptionPaymentDetails> listPayments(@Param("subscription") Long subscriptionId, @Param("options") PagerOptions options);

    @Authorisation(Authorisation.Type.user)
    @Command("list-accounts")
    Pager<SubscriptionAccountDetails> listAccounts(@Param("subscription") Long subscriptionId, @Param("options") PagerOptions options);

    /**
     * Besides paging, this one narrows the result by an account id string sent under the label
     * account.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("list-devices")
    Pager<SubscriptionDevice> listDevices(@Param("subscription") Long subscriptionId, @Param("account") String accountId, @Param("options") PagerOptions options);

    @Authorisation(Authorisation.Type.user)
    @Command("list-events")
    Pager<SubscriptionEventDetails> listEvents(@Param("subscription") Long subscriptionId, @Param("options") PagerOptions options);

    /**
     * The Java parameter is named accountId, but it holds a list and is sent under the label
     * accounts.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("remove-accounts")
    void removeAccounts(@Param("subscription") Long subscriptionId, @Param("accounts") List<String> accountId);

    @Authorisation(Authorisation.Type.user)
    @Command("remove-devices")
    void removeDevices(@Param("request") RemoveDevicesRequest request);

    @Authorisation(Authorisation.Type.user)
    @Command("set-account-role")
    void setAccountRole(@Param("subscription") Long subscriptionId, @Param("account") String accountId, @Param("role") String role);

    /**
     * Takes a free-form string-to-string map sent under the label payload.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("meta-set")
    void metaSet(@Param("subscription") Long subscriptionId, @Param("payload") Map<String, String> payload);

    /**
     * The command label reserve-key differs from the method name; the response carries a
     * reservation string whose name matches the argument of create-subscription-with-reservation.
     */
    @Authorisation(Authorisation.Type.user)
    @Command("reserve-key")
    KeyReservationResponse reserveSubscriptionKey(@Param("key") String key);

    @Authorisation(Authorisation.Type.user)
    @Command("extend-subscription-with-key")
    void extendSubscriptionWithKey(@Param("subscription") Long subscriptionId, @Param("key") String key);

    /**
     * One page of results: the items plus a cursor string. The no-argument constructor leaves both
     * null.
     */
    class Pager<T> {
        private List<T> items;

        private String nextCursor;

        public Pager(List<T> items, String nextCursor) {
            this.items = items;
            this.nextCursor = nextCursor;
        }

        public Pager() {
        }

        public List<T> getItems() {
            return items;
        }

        public String getNextCursor() {
            return nextCursor;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        public void setNextCursor(String nextCursor) {
            this.nextCursor = nextCursor;
        }
    }

    /**
     * A page request holding a cursor and a boxed count, so a missing count is null and can be
     * told apart from zero; norm fills it in.
     */
    class PagerOptions {
        private String cursor;

        private Integer count;

        public PagerOptions(String cursor, int count) {
            this.cursor = cursor;
            this.count = count;
        }

        public PagerOptions() {
        }

        public Integer getCount() {
            return count;
        }

        public String getCursor() {
            return cursor;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        /**
         * Uses 10 as the default count.
         */
        public static PagerOptions norm(PagerOptions options) {
            return norm(options, 10);
        }

        /**
         * Returns a new object only when a count has to be supplied, and otherwise the caller's
         * own object. For example, with defCount 10, null gives cursor null and count 10; cursor
         * "c" with a null count gives cursor "c" and count 10; a count of 0 is kept, because only
         * null is replaced.
         */
        public static PagerOptions norm(PagerOptions options, int defCount) {
            if (options == null)
                return new PagerOptions(null, defCount);
            if (options.count == null)
                return new PagerOptions(options.getCursor(), defCount);
            return options;
        }
    }

    class AddAccountsJob {
    }

    class AddAccountsRequest {
    }

    class CreateSubscriptionResponse {
    }

    class RemoveDevicesRequest {
    }

    class SavePaymentRequest {
    }

    /**
     * A key reservation: the reservation string with its creation and expiry dates.
     */
    class KeyReservationResponse {
        private String reservation;
        private Date created;
        private Date expires;
    }

    /**
     * One account on a subscription, with its contact fields, its role, the date it was added, and
     * its devices as a counted Items list.
     */
    class SubscriptionAccountDetails {
        private String id;
        private String name;
        private String email;
        private String phone;
        private String role;
        private Date added;
        private Items<SubscriptionDevice> devices;
    }

    /**
     * The full subscription record. It holds validity dates, license type and seat count, trial
     * flags, keys, accounts and devices as counted lists, the plan, and free-form string maps for
     * payload and metadata.
     */
    class SubscriptionDetails {
        private Long id;
        private String masterId;
        private Date created;
        private Date validFrom;
        private Date validTo;

        private String licenseType;
        private Integer accountSeats;
        private boolean isTrialUsed;
        private boolean isTrialNow;

        private Items<SubscriptionKeyDetails> subscriptionKeys;

        private Items<SubscriptionAccountDetails> accounts;

        private Items<SubscriptionDevice> devices;

        private SubscriptionPlan plan;

        private String origin;
        private String inAppItemId;
        private Map<String, String> payload;
        private Map<String, String> metadata;
    }

    class SubscriptionDevice {
        private String id;
        private String deviceType;
        private String userFriendlyName;
    }

    /**
     * The payload starts as an empty map, not null.
     */
    class SubscriptionEventDetails {
        private String type;
        private Date created;
        private Map<String, String> payload = new HashMap<>();
    }

    class SubscriptionKeyDetails {
        private String key;
        private Date added;
    }

    /**
     * One payment: when it was saved, the validity period it covers, its origin and a string
     * payload map.
     */
    class SubscriptionPaymentDetails {
        private String id;
        private Date saved;
        private Date validFrom;
        private Date validTo;
        private String origin;
        private Map<String, String> payload;
    }

    class SubscriptionPlan {
        private String planId;
        private String productId;
        private String planTitle;
        private String productTitle;
        private Map<String, Integer> devicesPerAccount;
        private Map<String, String> settings;
        private Map<String, String> features;
        private Long storagePerAccount;
    }

    class SubscriptionStatusUpdate {
    }

    /**
     * A list with a separate total; total is stored apart from items, so nothing here keeps it
     * equal to the list size.
     */
    class Items<T> {
        private int total;
        private List<T> items;

        public List<T> getItems() {
            return items;
        }

        public int getTotal() {
            return total;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
