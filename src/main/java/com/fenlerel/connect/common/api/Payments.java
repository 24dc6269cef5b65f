/*
 * Declares the payments command interface, marked with the 'payments' path and the connect server
 * target with resource '/api', together with the request and result classes that its commands take
 * and return. Each abstract method is one command. Annotations give its name, parameter names,
 * examples and descriptions, and several commands also carry a user Authorisation mark and a
 * Blockable builder class. The result types nest: ExtendedFeaturesResult and BulkFeatureResult
 * hold FeaturesResult values, a FeaturesResult holds ExpiringSubscription and ExpiredSubscription
 * lists, and each subscription holds a Benefits value. Most nested classes pair a no-argument
 * constructor and setters with a constructor taking one string that fills fixed literal values,
 * and those string constructors build each other's objects in turn. Setters and constructors store
 * the caller's collections and dates by reference; PaymentIn's copy constructor is the only code
 * here that copies a caller's map.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.CanOfferPricingPlansRequest;
import com.fenlerel.connect.common.beans.CanOfferPricingPlansResponse;
import com.fenlerel.connect.common.beans.ConsumableType;
import com.fenlerel.connect.common.beans.DeviceType;
import com.fenlerel.connect.common.beans.ExtendedFeaturesRequest;
import com.fenlerel.connect.common.beans.MicrosoftSubscriptionId;
import com.fenlerel.connect.common.beans.MicrosoftUpgradeResponse;
import com.fenlerel.connect.common.beans.PricingPlanConfigs;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Blockable;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.ResultBuilder;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Zip;
import com.fenlerel.connect.common.util.SizeUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * These two annotations sit on the interface rather than on each method, so their values apply to
 * every command declared below.
 */
@Path("payments")
@Server(value = Server.Type.connect, resource = "/api")
public interface Payments
{
    /**
     * Takes the subscription named by 'subscription-to-cancel', the one named by
     * 'subscription-to-extend', and a day count declared as a boxed Integer, so the signature
     * itself admits null for it.
     */
    @Command("extend-microsoft-subscription")
    @Description("Method to cancel an existing subscription and extend a new one with X number of days.")
    MicrosoftUpgradeResponse upgradeMicrosoftSubscription(
            @Param("subscription-to-cancel") MicrosoftSubscriptionId subscriptionToCancel,
            @Param("subscription-to-extend") MicrosoftSubscriptionId subscriptionToExtend,
            @Example("15") @Param("num-days") Integer numDays
    );

    /**
     * get-bulk-features and get-all-features share the product and in-app-items parameters and the
     * BulkFeatureResult return type. Neither declares an Authorisation annotation, unlike the
     * single-argument get-features.
     */
    @Command("get-bulk-features")
    @Description("Load subscription features for account and for inApp items.")
    @Example("features")
    BulkFeatureResult 	getBulkFeatures(
            @Example("OFFICESUITE_NOW") @Description("Product identifier") @Param(value = "product") String product,
            @Example({"2", "5"}) @Description("List of ids for inApp items, for which to return features.") @Param(value = "in-app-items") List<String> inAppItemIds);

    /**
     * The extra 'payments' list is the only parameter that differs from get-bulk-features.
     * BulkFeatureResult has just a user entry and an inapps map, so the returned type has no
     * separate slot keyed by payment id.
     */
    @Command("get-all-features")
    @Description("Load subscription features for account and for inApp items.")
    @Example("features")
    BulkFeatureResult 	getAllFeatures(
            @Example("OFFICESUITE_NOW") @Description("Product identifier") @Param(value = "product") String product,
            @Example({"2", "5"}) @Description("List of ids for inApp items, for which to return features.") @Param(value = "in-app-items") List<String> inAppItemIds,
            @Example({"GPA.1.2.3", "GPA.3.2.1"}) @Description("List of payment ids, for which to return features.") @Param(value = "payments") List<String> paymentsIds);

    /**
     * Takes the whole request as one object instead of separate product and list parameters. It
     * returns ExtendedFeaturesResult, which keeps FeaturesResult values in separate inapps, keys
     * and payments maps beside a user result and a subscriptions list.
     */
    @Command("get-extended-features")
    @Description("Load extended features for product, inapps and keys.")
    ExtendedFeaturesResult 	getExtendedFeatures(
            @Param(value = "extended-features-request") @Description("Object containing product, inapps and keys for which the client would like to obtain information") ExtendedFeaturesRequest request);

    @Command("get-features")
    @Authorisation(Authorisation.Type.user)
    @Description("Load subscription features for account. ")
    @Blockable(value = FeaturesResult.BlockableBuilder.class)
    @Example("features")
    FeaturesResult 	getFeatures(
            @Param(value = "product") @Example("OFFICESUITE_NOW") String product);

    /**
     * Unlike the single-argument form, this one carries no Authorisation annotation and no
     * Blockable class.
     */
    @Command("get-features-inapp")
    @Description("Load features for inapp")
    @Example("features-for-inapp")
    FeaturesResult 	getFeatures(
            @Param(value = "product")  @Example("OFFICESUITE_NOW") String product,
            @Example("com.fenlerel.office.oneoff") @Param(value = "inappid") String inAppId);

    @Command("save-payment")
    @Authorisation(Authorisation.Type.user)
    @Description("")
    @Blockable( ResultBuilder.SavePaymentResult.class)
    @Example("yes")
    SavePaymentResult 	savePayment(
            @Param(value = "payment") @Zip @Example("valid-payment") PaymentIn payment);
    @Command("save-payments")
    @Blockable( ResultBuilder.SavePaymentResult.class)
    @Authorisation(Authorisation.Type.user)
    @Description({"Saves multiple payments","Returns map - payemntId to SavePaymentResult"})
    @Example({"123456","123457"})
    Map<String, SavePaymentResult> 	savePayments(
            @Param(value = "payments") @Example({"payment1", "payment2"}) @Zip List<PaymentIn> payments);

    /**
     * The status argument is one of the two UpdatePaymentStatus values. The return type is
     * java.lang.Void, whose only possible value is null.
     */
    @Command("update-payment")
    @Authorisation(Authorisation.Type.user)
    @Description("Ping payment on create of application. Validity will be extended with X days")
    @Blockable( ResultBuilder.Void.class)
    Void 	updatePayment(
            @Param(value = "payment") @Example("1234567890") String paymentId,
            @Param(value = "status") @Example("valid") UpdatePaymentStatus status);

    /**
     * ValidPaymentStatus wraps a ValidPayment value, which can be derived from a
     * FeaturesResult.Status through ValidPayment.fromFeaturesResultStatus. The parameter here is
     * named 'product-id', while the feature commands use 'product'.
     */
    @Command("has-valid-payment")
    @Authorisation(Authorisation.Type.user)
    @Blockable(ResultBuilder.ValidPaymentStatus.class)
    @Example("test")
    ValidPaymentStatus 	hasValidPayment(
            @Param(value = "product-id") @Example("office_suite_premium") String product);


    @Command("load-payment-info")
    @Authorisation(Authorisation.Type.user)
    @Description("Method to extract information about a payment of the current user")
    @Blockable(ResultBuilder.Void.class)
    @Example("")
    PaymentInfo 	loadPaymentInfo(
            @Description("string id of the payment") @Example("1234567890") @Param(value = "payment") String paymentId
    );

    /**
     * The filter bundles a FilterType with two creation-date bounds; a filter built with the
     * no-argument constructor has all three null.
     */
    @Command("load-payments-info")
    @Authorisation(Authorisation.Type.user)
    @Description("Method to extract information about payments of the current user")
    @Blockable(ResultBuilder.EmptyList.class)
    @Example({"a","b"})
    List<PaymentInfo> 	loadPaymentsInfo(
            @Description("filter payments returned") @Example("filter") @Param(value = "filter") PaymentsFilter filter
            );

    /**
     * Returns PricingInfo, whose single infoPerInApp map holds one PricingInfoItem per string key.
     */
    @Command("get-pricing-info")
    @Description("Get pricing info")
    @Example("")
    PricingInfo 	getPricingInfo(
            @Description("Array of inAppIds") @Param(value = "inAppIds") List<String> inAppIds
            );

    @Command("can-offer-pricing-plans")
    @Description("Implement API method to determine pricing plans selling options for the clients.")
    @Example("")
    CanOfferPricingPlansResponse canOfferPricingPlans(
            @Description("Request, leave null for now") @Param(value = "request") CanOfferPricingPlansRequest request);

    /**
     * Unlike get-pricing-info, this command also takes a product string and returns
     * PricingPlanConfigs rather than PricingInfo.
     */
    @Command("get-plans-by-inapps")
    @Description("Retrieve detailed information about pricing plans based on inapp ids array")
    @Example("")
    PricingPlanConfigs getPlansByInApps(
    	@Description("Pricing plan product") @Example("OFFICESUITE_NOW") @Param(value = "product") String product,
    	@Description("List of inapp items as strings") @Example("['a.b.c', 'd.e.f']") @Param(value = "inapps") List<String> inApps
    	);

    /**
     * ChannelProductsRequest declares no fields, so the argument carries no data beyond being null
     * or not. The result is a list of ChannelProductActivation values.
     */
    @Command("get-channel-products")
    @Description("Retrieve list of all channel products associated with the caller device")
    @Example("")
    List<ChannelProductActivation> getChannelProducts(
    	@Description("Request, leave null for now") @Param(value = "request") ChannelProductsRequest request);

    /**
     * The only command with no parameters. UploadLevelResult holds a level string plus sets of
     * mime types and extensions.
     */
    @Command("get-upload-level")
    @Authorisation(Authorisation.Type.user)
    @Description("Method to get the information which are the allowed file types in Drive that can be uploaded")
    @Example("uploadLevel")
    UploadLevelResult 	getUploadLevel();

    /**
     * These are the only two states that update-payment's status parameter can take, so adding a
     * constant here widens what that command accepts.
     */
    public enum UpdatePaymentStatus {
        valid,
        finished
    }

    /**
     * Adds no fields to PaymentBase; it supplies only constructors, a copy constructor and the
     * create factory, so all state and accessors come from the base class.
     */
    @Description ({"Representation of the payment","'trial' field must be used only by web payments to indicate trial/non-trial payments"})
    @Example("")
    public static class PaymentIn extends PaymentBase {
        // Copies field by field through the setters after the implicit no-argument PaymentBase
        // constructor runs. The payload goes into a new HashMap, so later edits to either payload
        // stay separate, and a null payload stays null. Both Date objects and the strings are
        // shared with the source. A null argument throws NullPointerException at the first getter
        // call.
        public PaymentIn(PaymentIn payment) {
            setTrial(payment.getTrial());
            setValidTo(payment.getValidTo());
            setValidFrom(payment.getValidFrom());
            setOrigin(payment.getOrigin());
            setInAppItemId(payment.getInAppItemId());
            setId(payment.getId());
            setProduct(payment.getProduct());
            setPayload(payment.getPayload() != null ? new HashMap<>(payment.getPayload()) : null);
        }

        public static PaymentIn create(String inAppItemId, TimeUnit timeUnit, long interval) {
            String paymentId = "test://" + UUID.randomUUID();
            Date from = new Date();
            Date to = new Date(System.currentTimeMillis() + timeUnit.toMillis(interval));
            return new Payments.PaymentIn(paymentId, null, from, to,
                    "test source", inAppItemId, new HashMap<>());
        }

        // Delegates to the PaymentBase string constructor, which fills a random id and fixed
        // values; the argument itself is not read there.
        public PaymentIn(String kcps) {
            super(kcps);
        }

        public PaymentIn() {
        }

        // Argument order is id, product, validFrom, validTo, origin, inAppItemId, payload; create
        // passes null for product.
        public PaymentIn(String id, String product, Date validFrom, Date validTo, String origin, String inAppItemId, Map<String, String> payload) {
            super(id, product, validFrom, validTo, origin, inAppItemId, payload);
        }
    }

    /**
     * mimeTypes and extensions start as empty sets and level starts null. A result from the
     * no-argument constructor therefore returns non-null sets until a setter stores null.
     */
    @Example("")
    public static class UploadLevelResult {
        private String level;
        private Set<String> mimeTypes = new HashSet<>();
        private Set<String> extensions = new HashSet<>();

        public UploadLevelResult() {
            extensions = new HashSet<>();
        }

        /**
         * Stores the given sets themselves, not copies, so the caller's later changes show through
         * the getters, and null arguments are kept as null.
         */
        public UploadLevelResult(String level, Set<String> mimeTypes, Set<String> extensions) {
            this.level = level;
            this.mimeTypes = mimeTypes;
            this.extensions = extensions;
        }

        public Set<String> getExtensions() {
            return extensions;
        }

        public String getLevel() {
            return level;
        }

        public Set<String> getMimeTypes() {
            return mimeTypes;
        }

        public void setExtensions(Set<String> extensions) {
            this.extensions = extensions;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMimeTypes(Set<String> mimeTypes) {
            this.mimeTypes = mimeTypes;
        }
    }

    /**
     * Holds a status, an expiry, plan names, feature, availability and setting maps, device
     * counts, storage and retention numbers, consumable types and two subscription lists. Only
     * seven of these fields take part in equals and hashCode.
     */
    @Example("")
    public static class FeaturesResult {
        /**
         * available, numDevices and displayNumDevices start as empty maps and numberOfAccounts
         * starts at -1. Every other reference field, including features and settings, starts null.
         * A constructor that does not assign a field keeps its starting value.
         */
        private Status status;
        private java.util.Date expires;
        private String pricingPlanName;
        private String pricingPlanShortTitle;
        private Map<String, String> features;
        private Map<String, String> available = new HashMap<>();
        private Map<String, String> settings;
        private Map<DeviceType, Integer> numDevices = new HashMap<>();
        private Map<DeviceType, Integer> displayNumDevices = new HashMap<>();
        private Integer numberOfAccounts = -1;
        private ValiditySource validitySource;
        private Long storageSize; // Number of bytes
        private String storageTitle;
        private Long dailyDownloadQuota; // Number of bytes
        private Long uploadFileSizeLimit; // Number of bytes
        private Long retentionPeriodMs;
        private Integer storageTier;
        private Long binPurgePeriod;
        private List<ExpiringSubscription> expiringSubscriptions;
        private List<ExpiredSubscription> expiredSubscriptions;
        private Set<ConsumableType> consumableTypes;
        private String consumableOnlyPlan;

        /**
         * Fills every field except settings, numberOfAccounts and consumableOnlyPlan with fixed
         * literal values; the argument is not read. expires is set that millisecond constant past
         * the current time, and retentionPeriodMs and binPurgePeriod hold the same constant. The
         * three size fields come from SizeUnit.parse of the literal strings.
         */
        public FeaturesResult(String kcps) {
            this.status = Status.yes;
            this.expires = new Date(System.currentTimeMillis() + 2592000000L);
            pricingPlanName = "Pricing plan name";
            pricingPlanShortTitle = "Pricing plan short title";
            storageTitle = "Storage Title";
            // Each double-brace block creates an anonymous HashMap subclass declared inside this
            // constructor, so each such map holds a hidden reference to this FeaturesResult. The
            // maps still compare equal to plain HashMaps with the same entries.
            features = new HashMap<String, String>(){
                {
                    put("A", "yes");
                    put("B", "yes");
                }
            };
            available = new HashMap<String, String>(){
                {
                    put("a", "b");
                    put("c", "d");
                }
            };
            numDevices = new HashMap<DeviceType, Integer>(){
                {
                    put(DeviceType.desktop, 2);
                    put(DeviceType.mobile, 5);
                }
            };
            displayNumDevices = new HashMap<DeviceType, Integer>(){
                {
                    put(DeviceType.desktop, 2);
                    put(DeviceType.mobile, 5);
                }
            };
            validitySource = ValiditySource.payment;
            storageSize = SizeUnit.parse("5gb");
            dailyDownloadQuota = SizeUnit.parse("20mb");
            uploadFileSizeLimit = SizeUnit.parse("100mb");
            retentionPeriodMs = 2592000000L;
            storageTier = 2;
            binPurgePeriod = 2592000000L;
            expiringSubscriptions = new ArrayList<>();
            // ExpiringSubscription("test") keeps its literal origin, while the
            // ExpiredSubscription("test") below overwrites origin with its argument, so that one's
            // origin becomes "test".
            expiringSubscriptions.add(new ExpiringSubscription("test"));
            // expiringSubscriptions is a mutable ArrayList, but this list is unmodifiable. Calling
            // add on what getExpiredSubscriptions returns throws UnsupportedOperationException
            // until a setter replaces the list.
            expiredSubscriptions = Collections.unmodifiableList(Arrays.asList(new ExpiredSubscription("test")));
            consumableTypes = new HashSet<>(Arrays.asList(ConsumableType.abbyy, ConsumableType.translate));
        }


        public static enum ValiditySource {
            payment,
            key,
            other
        }

        public Map<String, String> getAvailable() {
            return available;
        }

        public Long getDailyDownloadQuota() {
            return dailyDownloadQuota;
        }

        public Long getStorageSize() {
            return storageSize;
        }

        public Long getUploadFileSizeLimit() {
            return uploadFileSizeLimit;
        }

        public ValiditySource getValiditySource() {
            return validitySource;
        }

        public Long getRetentionPeriodMs() {
            return retentionPeriodMs;
        }

        public Integer getStorageTier() {
            return storageTier;
        }

        public Long getBinPurgePeriod() {
            return binPurgePeriod;
        }

        public String getStorageTitle() {
            return storageTitle;
        }

        public List<ExpiringSubscription> getExpiringSubscriptions() {
            return expiringSubscriptions;
        }

        public List<ExpiredSubscription> getExpiredSubscriptions() {
            return expiredSubscriptions;
        }

        public Set<ConsumableType> getConsumableTypes() {
            return consumableTypes;
        }

        public String getConsumableOnlyPlan() {
            return consumableOnlyPlan;
        }

        public void setStorageSize(Long storageSize) {
            this.storageSize = storageSize;
        }

        public void setAvailable(Map<String, String> available) {
            this.available = available;
        }

        public void setValiditySource(ValiditySource validitySource) {
            this.validitySource = validitySource;
        }

        public void setStorageTitle(String storageTitle) {
            this.storageTitle = storageTitle;
        }

        public void setStorageTier(Integer storageTier) {
            this.storageTier = storageTier;
        }

        public void setBinPurgePeriod(Long binPurgePeriod) {
            this.binPurgePeriod = binPurgePeriod;
        }

        public void setRetentionPeriodMs(Long retentionPeriodMs) {
            this.retentionPeriodMs = retentionPeriodMs;
        }

        public void setUploadFileSizeLimit(Long uploadFileSizeLimit) {
            this.uploadFileSizeLimit = uploadFileSizeLimit;
        }

        public void setDailyDownloadQuota(Long dailyDownloadQuota) {
            this.dailyDownloadQuota = dailyDownloadQuota;
        }

        public void setExpiringSubscriptions(List<ExpiringSubscription> expiringSubscriptions) {
            this.expiringSubscriptions = expiringSubscriptions;
        }

        public void setExpiredSubscriptions(List<ExpiredSubscription> expiredSubscriptions) {
            this.expiredSubscriptions = expiredSubscriptions;
        }

        public void setConsumableTypes(Set<ConsumableType> consumableTypes) {
            this.consumableTypes = consumableTypes;
        }

        public void setConsumableOnlyPlan(String consumableOnlyPlan) {
            this.consumableOnlyPlan = consumableOnlyPlan;
        }

        /**
         * ValidPayment.fromFeaturesResultStatus has a case for each of these four constants; a new
         * constant added here would fall to its default branch and map to null.
         */
        public static enum Status {
            yes,
            expired,
            tooManyDevices,
            no
        }

        public Status getStatus() {
            return status;
        }

        public java.util.Date getExpires() {
            return expires;
        }

        public String getPricingPlanName() {
            return pricingPlanName;
        }

        public Map<String, String> getFeatures() {
            return features;
        }

        public Map<String, String> getSettings() {
            return settings;
        }

        public Map<DeviceType, Integer> getNumDevices() {
            return numDevices;
        }

        public Integer getNumberOfAccounts() {
            return numberOfAccounts;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setExpires(Date expires) {
            this.expires = expires;
        }

        public void setPricingPlanName(String pricingPlanName) {
            this.pricingPlanName = pricingPlanName;
        }

        public void setFeatures(Map<String, String> features) {
            this.features = features;
        }

        public void setSettings(Map<String, String> settings) {
            this.settings = settings;
        }


        public String getPricingPlanShortTitle() {
            return pricingPlanShortTitle;
        }

        public void setPricingPlanShortTitle(String pricingPlanShortTitle) {
            this.pricingPlanShortTitle = pricingPlanShortTitle;
        }

        public Map<DeviceType, Integer> getDisplayNumDevices() {
            return displayNumDevices;
        }

        public void setDisplayNumDevices(Map<DeviceType, Integer> displayNumDevices) {
            this.displayNumDevices = displayNumDevices;
        }

        public void setNumberOfAccounts(Integer numberOfAccounts) {
            this.numberOfAccounts = numberOfAccounts;
        }

        /**
         * Joins status, plan name, expiry when not null, and numDevices with single spaces. The
         * BlockableBuilder result has status no, a null name, a null expiry and the empty starting
         * numDevices, so it prints as 'no null {}'.
         */
        @Override
        public String toString() {
            return status + " " + pricingPlanName +
                    (expires == null ? "" : " " + expires) + " " + numDevices;
        }

        /**
         * Reads through the getters. For the BlockableBuilder result this gives 'null; {}',
         * because its settings map is empty.
         */
        public String toShortString() {
            return getPricingPlanName() + "; " + getSettings();
        }

        /**
         * Unlike the other setters in this class, it returns this, so it can be chained directly
         * onto a constructor call.
         */
        public FeaturesResult setNumDevices(Map<DeviceType, Integer> numberOfDevices) {
            this.numDevices = numberOfDevices;
            return this;
        }

        /**
         * Leaves every field at its declared starting value, so the three default maps are empty
         * and numberOfAccounts is -1.
         */
        public FeaturesResult() {
        }

        /**
         * Stores every argument as given, so passing null for available, numDevices or
         * displayNumDevices replaces their empty starting maps with null. Fields outside the
         * parameter list keep their starting values: numberOfAccounts stays -1 and the rest stay
         * null.
         */
        public FeaturesResult(Status status, Date expires, String pricingPlanName,
                            String pricingPlanShortTitle,
                            Map<String, String> features, Map<String, String> available,
                            Map<String, String> settings, Map<DeviceType, Integer> numDevices,
                            Map<DeviceType, Integer> displayNumDevices,
                            ValiditySource validitySource, Long storageSize) {

            this.status = status;
            this.expires = expires;
            this.pricingPlanName = pricingPlanName;
            this.pricingPlanShortTitle = pricingPlanShortTitle;
            this.features = features;
            this.available = available;
            this.settings = settings;
            this.numDevices = numDevices;
            this.displayNumDevices = displayNumDevices;
            this.validitySource = validitySource;
            this.storageSize = storageSize;

        }


        /**
         * The two shorter constructors below build on this one. It sets only these five fields, so
         * available, numDevices and displayNumDevices keep their empty starting maps and
         * pricingPlanShortTitle stays null.
         */
        public FeaturesResult(Status status, Date expires, String pricingPlanName, Map<String, String> features, Map<String, String> settings) {
            this.status = status;
            this.expires = expires;
            this.pricingPlanName = pricingPlanName;
            this.features = features;
            this.settings = settings;
        }

        /**
         * Delegates to the five-argument constructor and then sets storageSize, the only extra
         * field.
         */
        public FeaturesResult(Status status, Date expires, String pricingPlanName, Map<String, String> features, Map<String, String> settings, Long storageSize) {
            this(status, expires, pricingPlanName, features, settings);
            this.storageSize = storageSize;
        }
        /**
         * Here numDevices and displayNumDevices come before settings, whereas the eleven-argument
         * form puts settings first. Both device maps replace the empty starting maps, even when
         * the arguments are null.
         */
        public FeaturesResult(Status status, Date expires, String pricingPlanName, Map<String, String> features, Map<DeviceType, Integer> numDevices, Map<DeviceType, Integer> displayNumDevices, Map<String, String> settings) {
            this(status, expires, pricingPlanName, features, settings);
            this.numDevices = numDevices;
            this.displayNumDevices = displayNumDevices;
        }

        /**
         * Compares only expires, features, numDevices, pricingPlanName, settings, status and
         * storageSize, each null-safe, and requires the exact same runtime class. Two results that
         * differ only in storageTier, available or the subscription lists are therefore equal. A
         * numDevices of {desktop=2} against an empty map makes them unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FeaturesResult that = (FeaturesResult) o;

            if (expires != null ? !expires.equals(that.expires) : that.expires != null) return false;
            if (features != null ? !features.equals(that.features) : that.features != null) return false;
            if (numDevices != null ? !numDevices.equals(that.numDevices) : that.numDevices != null) return false;
            if (pricingPlanName != null ? !pricingPlanName.equals(that.pricingPlanName) : that.pricingPlanName != null)
                return false;
            if (settings != null ? !settings.equals(that.settings) : that.settings != null) return false;
            if (status != that.status) return false;
            if (storageSize != null ? !storageSize.equals(that.storageSize) : that.storageSize != null) return false;

            return true;
        }

        /**
         * Combines the same seven fields as equals with the 31 multiplier, each null adding 0, so
         * equal objects hash alike; with every field null the result is 0. A field added to either
         * method must also go into the other to keep that match.
         */
        @Override
        public int hashCode() {
            int result = status != null ? status.hashCode() : 0;
            result = 31 * result + (expires != null ? expires.hashCode() : 0);
            result = 31 * result + (pricingPlanName != null ? pricingPlanName.hashCode() : 0);
            result = 31 * result + (features != null ? features.hashCode() : 0);
            result = 31 * result + (settings != null ? settings.hashCode() : 0);
            result = 31 * result + (numDevices != null ? numDevices.hashCode() : 0);
            result = 31 * result + (storageSize != null ? storageSize.hashCode() : 0);
            return result;
        }

        /**
         * buildResult returns a FeaturesResult with status no, a null expiry and plan name, a
         * one-entry features map and an empty settings map. It goes through the five-argument
         * constructor, so numDevices stays the empty starting map. Each call builds fresh maps.
         */
        public static class BlockableBuilder extends ResultBuilder.AbstractResultBuilder {
            @Override
            public Object buildResult() {
                HashMap<String, String> blockedFeatures = new HashMap<>();
                blockedFeatures.put("blocked command", "blocked command");
                return new FeaturesResult(Status.no, null, null,
                                        blockedFeatures,
                                        new HashMap<String, String>());
            }
        }
    }

    /**
     * Pairs a Status with another user's id. The id is set only by the two-argument constructor or
     * setAnotherUserId; the string and no-argument constructors leave both fields null.
     */
    @Example("")
    public static class SavePaymentResult {
        public enum Status {
            ok,
            paymentAlreadyExistsForThisUser,
            paymentAlreadyExistsForAnotherUser,
            invalidPayment
        }

        private Status status;
        private String anotherUserId;

        public String getAnotherUserId() {
            return anotherUserId;
        }

        public Status getStatus() {
            return status;
        }

        public void setAnotherUserId(String anotherUserId) {
            this.anotherUserId = anotherUserId;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        /**
         * Appends the other user only when present. Status ok alone prints 'ok', while
         * paymentAlreadyExistsForAnotherUser with other user 'u1' prints
         * 'paymentAlreadyExistsForAnotherUser; (other user: u1)'.
         */
        @Override
        public String toString() {
            return status + (anotherUserId == null ? "" : "; (other user: " + anotherUserId + ")");
        }

        public SavePaymentResult(Status status) {
            this.status = status;
        }

        public SavePaymentResult() {

        }

        public SavePaymentResult(String kcps) {
        }

        /**
         * The second argument, named anotherUserToken, is stored in anotherUserId.
         */
        public SavePaymentResult(Status status, String anotherUserToken) {
            this.status = status;
            this.anotherUserId = anotherUserToken;
        }
    }

    /**
     * Declared without modifiers inside an interface, so it is implicitly public and static.
     * paymentNotUpdatedRecently is the one constant that fromFeaturesResultStatus never returns,
     * and the comma before the semicolon is legal syntax.
     */
    enum ValidPayment {
        yes,
        no,
        tooManyDevices,
        paymentExpired,
        paymentNotUpdatedRecently,;

        /**
         * Maps each FeaturesResult.Status to the ValidPayment constant of the same name, except
         * expired, which becomes paymentExpired. A null argument makes the switch throw
         * NullPointerException.
         */
        public static ValidPayment fromFeaturesResultStatus(Payments.FeaturesResult.Status status) {
            switch (status) {
                case yes:
                    return ValidPayment.yes;
                case tooManyDevices:
                    return ValidPayment.tooManyDevices;
                case no:
                    return ValidPayment.no;
                case expired:
                    return ValidPayment.paymentExpired;
                default:
                    // not really reachable
                    return null;
            }
        }
    }

    /**
     * Pairs a ValidPayment with an optional expiry. The one-argument constructor leaves expires
     * null, and the string constructor leaves both fields null.
     */
    @Example("")
    public static class ValidPaymentStatus {
        private ValidPayment status;
        private java.util.Date expires;

        public ValidPaymentStatus(ValidPayment status, Date expires) {
            this.status = status;
            this.expires = expires;
        }

        public Date getExpires() {
            return expires;
        }

        public ValidPayment getStatus() {
            return status;
        }

        public void setExpires(java.util.Date expires) {
            this.expires = expires;
        }

        public void setStatus(ValidPayment status) {
            this.status = status;
        }

        /**
         * Separates status and expiry with a tab and drops the tab when expires is null, so a
         * result with status yes and no expiry prints just 'yes'.
         */
        @Override
        public String toString() {
            return status + (expires == null ? "" : "\t" + expires);
        }

        public ValidPaymentStatus(String kcps) {
        }

        public ValidPaymentStatus() {
        }

        public ValidPaymentStatus(ValidPayment status) {
            this.status = status;
        }
    }

    /**
     * Does not extend PaymentBase. It repeats id, origin, validFrom, validTo, inAppItemId and
     * payload as its own fields and adds a created date, a status, device names and tokens, and
     * three display strings.
     */
    @Example("")
    public static class PaymentInfo
    {
        public enum Status {
            valid,
            canceledOrExpired
        }

        private String id;
        private String origin;
        private Date validFrom;
        private Date validTo;
        private Date created;
        private Status status;
        private String inAppItemId;

        private Map<String, String> payload;

        private List<String> deviceNames;
        private Map<String, String> deviceTokens;

        private String infoLink;
        private String productDisplayName;
        private String expiresDisplayName;

        public PaymentInfo() {

        }

        public PaymentInfo(String kcps) {
        }

        /**
         * Takes all thirteen fields in declaration order and stores each reference as given,
         * including the payload map, the device list and the token map.
         */
        public PaymentInfo(String id, String origin, Date validFrom, Date validTo, Date created, Payments.PaymentInfo.Status status, String inAppItemId, Map<String, String> payload, List<String> deviceNames, Map<String, String> deviceTokens, String infoLink, String productDisplayName, String expiresDisplayName) {
            this.id = id;
            this.origin = origin;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.created = created;
            this.status = status;
            this.inAppItemId = inAppItemId;
            this.payload = payload;
            this.deviceNames = deviceNames;
            this.deviceTokens = deviceTokens;
            this.infoLink = infoLink;
            this.productDisplayName = productDisplayName;
            this.expiresDisplayName = expiresDisplayName;
        }

        public Date getCreated() {
            return created;
        }

        public List<String> getDeviceNames() {
            return deviceNames;
        }

        public Map<String, String> getDeviceTokens() {
            return deviceTokens;
        }

        public String getExpiresDisplayName() {
            return expiresDisplayName;
        }

        public String getId() {
            return id;
        }

        public String getInAppItemId() {
            return inAppItemId;
        }

        public String getInfoLink() {
            return infoLink;
        }

        public String getOrigin() {
            return origin;
        }

        public Map<String, String> getPayload() {
            return payload;
        }

        public String getProductDisplayName() {
            return productDisplayName;
        }

        public Payments.PaymentInfo.Status getStatus() {
            return status;
        }

        public Date getValidFrom() {
            return validFrom;
        }

        public Date getValidTo() {
            return validTo;
        }

        public void setCreated(Date created) {
            this.created = created;
        }

        public void setDeviceNames(List<String> deviceNames) {
            this.deviceNames = deviceNames;
        }

        public void setDeviceTokens(Map<String, String> deviceTokens) {
            this.deviceTokens = deviceTokens;
        }

        public void setExpiresDisplayName(String expiresDisplayName) {
            this.expiresDisplayName = expiresDisplayName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInAppItemId(String inAppItemId) {
            this.inAppItemId = inAppItemId;
        }

        public void setInfoLink(String infoLink) {
            this.infoLink = infoLink;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setPayload(Map<String, String> payload) {
            this.payload = payload;
        }

        public void setProductDisplayName(String productDisplayName) {
            this.productDisplayName = productDisplayName;
        }

        public void setStatus(Payments.PaymentInfo.Status status) {
            this.status = status;
        }

        public void setValidFrom(Date validFrom) {
            this.validFrom = validFrom;
        }

        public void setValidTo(Date validTo) {
            this.validTo = validTo;
        }

        /**
         * Lists all thirteen fields. String fields are wrapped in single quotes, so a null string
         * prints as 'null' inside them; dates, maps and the list use their own toString forms.
         */
        @Override
        public String toString() {
            return "PaymentInfo{" +
                "id='" + id + '\'' +
                ", origin='" + origin + '\'' +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                ", created=" + created +
                ", status=" + status +
                ", inAppItemId='" + inAppItemId + '\'' +
                ", payload=" + payload +
                ", deviceNames=" + deviceNames +
                ", deviceTokens=" + deviceTokens +
                ", infoLink='" + infoLink + '\'' +
                ", productDisplayName='" + productDisplayName + '\'' +
                ", expiresDisplayName='" + expiresDisplayName + '\'' +
                '}';
        }
    }


    /**
     * Carries a FilterType and two creation-date bounds. Any of them may be null, and nothing here
     * checks that createdMin comes before createdMax.
     */
    @Example("")
    public static class PaymentsFilter {
        public enum FilterType {
            activeOnly,
            inactiveOnly,
            all
        }
        private FilterType type;
        private Date createdMin;
        private Date createdMax;

        public PaymentsFilter(FilterType type, Date createdMin, Date createdMax) {
            this.type = type;
            this.createdMin = createdMin;
            this.createdMax = createdMax;
        }

        public Date getCreatedMax() {
            return createdMax;
        }

        public Date getCreatedMin() {
            return createdMin;
        }

        public FilterType getType() {
            return type;
        }

        public void setCreatedMax(Date createdMax) {
            this.createdMax = createdMax;
        }

        public void setCreatedMin(Date createdMin) {
            this.createdMin = createdMin;
        }

        public void setType(FilterType type) {
            this.type = type;
        }

        /**
         * Prints through the getters; a filter with type all and no bounds gives 'type all; min
         * date null; max date null'.
         */
        @Override
        public String toString() {
            return "type " + getType() + "; min date " + getCreatedMin() + "; max date " + getCreatedMax();
        }

        public PaymentsFilter() {
        }

        public PaymentsFilter(String kcps) {
        }
    }

    /**
     * Describes one subscription by origin, name, manage URL and parameters, expiry time, account
     * settings, a trial flag, consumable types, a consumable-only plan string and a Benefits
     * value. ExpiredSubscription reuses all of these fields and renames two JSON properties.
     */
    public static class ExpiringSubscription
    {
        private String origin;
        private String originName;
        private String originManageUrl;
        private Map<String, String> originParams;
        private Date expirationTime;
        private Integer numAccounts;
        private Boolean hasVariableAccounts;
        /**
         * The accessors for this field are getMasterAccont and setMasterAccont, and
         * isInTrialPeriod's are getInTrialPeriod and setInTrialPeriod. Jackson's default getter
         * naming therefore exposes the properties as masterAccont and inTrialPeriod.
         */
        private Boolean isMasterAccont;
        private Boolean isInTrialPeriod;
        private Set<ConsumableType> consumableTypes;
        private Benefits userBenefitsAfterExpiration;
        private String consumableOnlyPlan;

        /**
         * Fills every field except consumableOnlyPlan with fixed literal values and sets
         * expirationTime to the current time. The argument goes on to Benefits(String), which does
         * not read it.
         */
        public ExpiringSubscription(String kc) {
            origin = "origin";
            originName = "origin name";
            originManageUrl = "http://originManageUrl";
            originParams = new HashMap<>();
            originParams.put("token", "token");
            originParams.put("value", "value");
            expirationTime = new Date();
            numAccounts = 3;
            hasVariableAccounts = false;
            isMasterAccont = true;
            isInTrialPeriod = false;
            consumableTypes = new HashSet<>(Arrays.asList(ConsumableType.text_ai, ConsumableType.translate));
            userBenefitsAfterExpiration = new Benefits(kc);
        }

        public String getConsumableOnlyPlan() {
            return consumableOnlyPlan;
        }

        public Set<ConsumableType> getConsumableTypes() {
            return consumableTypes;
        }

        public Date getExpirationTime() {
            return expirationTime;
        }

        public Boolean getHasVariableAccounts() {
            return hasVariableAccounts;
        }

        public Boolean getInTrialPeriod() {
            return isInTrialPeriod;
        }

        public Boolean getMasterAccont() {
            return isMasterAccont;
        }

        public Integer getNumAccounts() {
            return numAccounts;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginManageUrl() {
            return originManageUrl;
        }

        public String getOriginName() {
            return originName;
        }

        public Map<String, String> getOriginParams() {
            return originParams;
        }

        public Benefits getUserBenefitsAfterExpiration() {
            return userBenefitsAfterExpiration;
        }

        public void setConsumableOnlyPlan(String consumableOnlyPlan) {
            this.consumableOnlyPlan = consumableOnlyPlan;
        }

        public void setConsumableTypes(Set<ConsumableType> consumableTypes) {
            this.consumableTypes = consumableTypes;
        }

        public void setExpirationTime(Date expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setHasVariableAccounts(Boolean hasVariableAccounts) {
            this.hasVariableAccounts = hasVariableAccounts;
        }

        public void setInTrialPeriod(Boolean inTrialPeriod) {
            isInTrialPeriod = inTrialPeriod;
        }

        public void setMasterAccont(Boolean masterAccont) {
            isMasterAccont = masterAccont;
        }

        public void setNumAccounts(Integer numAccounts) {
            this.numAccounts = numAccounts;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginManageUrl(String originManageUrl) {
            this.originManageUrl = originManageUrl;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setOriginParams(Map<String, String> originParams) {
            this.originParams = originParams;
        }

        public void setUserBenefitsAfterExpiration(Benefits userBenefitsAfterExpiration) {
            this.userBenefitsAfterExpiration = userBenefitsAfterExpiration;
        }

        public ExpiringSubscription() {
        }

        /**
         * Parameter order differs from field order: userBenefitsAfterExpiration comes before
         * isInTrialPeriod, consumableTypes and consumableOnlyPlan. wrap and the
         * ExpiredSubscription constructor pass arguments in this same order.
         */
        public ExpiringSubscription(String origin, String originName, String originManageUrl, Map<String, String> originParams, Date expirationTime, Integer numAccounts, Boolean hasVariableAccounts, Boolean isMasterAccont, Benefits userBenefitsAfterExpiration, Boolean isInTrialPeriod, Set<ConsumableType> consumableTypes, String consumableOnlyPlan) {
            this.origin = origin;
            this.originName = originName;
            this.originManageUrl = originManageUrl;
            this.originParams = originParams;
            this.expirationTime = expirationTime;
            this.numAccounts = numAccounts;
            this.hasVariableAccounts = hasVariableAccounts;
            this.isMasterAccont = isMasterAccont;
            this.userBenefitsAfterExpiration = userBenefitsAfterExpiration;
            this.isInTrialPeriod = isInTrialPeriod;
            this.consumableTypes = consumableTypes;
            this.consumableOnlyPlan = consumableOnlyPlan;
        }
    }

    /**
     * Adds no fields; it changes the JSON names of two inherited properties and provides the wrap
     * conversion.
     */
    public static class ExpiredSubscription extends ExpiringSubscription
    {
        /**
         * After the parent fills its literal values, origin is replaced with the argument, so new
         * ExpiredSubscription("x") has origin "x" and every other field as
         * ExpiringSubscription(String) sets it.
         */
        public ExpiredSubscription(String kc) {
            super(kc);
            setOrigin(kc);
        }

        /**
         * Copies each property of the given subscription into a new ExpiredSubscription through
         * the twelve-argument constructor. The copy is shallow: originParams, expirationTime,
         * consumableTypes and the Benefits object are the same instances as in the source, so a
         * change to one shows in both. A null argument throws NullPointerException.
         */
        public static Payments.ExpiredSubscription wrap(Payments.ExpiringSubscription expiringSubscription) {
            return new Payments.ExpiredSubscription(expiringSubscription.getOrigin(),
                                            expiringSubscription.getOriginName(),
                                            expiringSubscription.getOriginManageUrl(),
                                            expiringSubscription.getOriginParams(),
                                            expiringSubscription.getExpirationTime(),
                                            expiringSubscription.getNumAccounts(),
                                            expiringSubscription.getHasVariableAccounts(),
                                            expiringSubscription.getMasterAccont(),
                                            expiringSubscription.getUserBenefitsAfterExpiration(),
                                            expiringSubscription.getInTrialPeriod(),
                                            expiringSubscription.getConsumableTypes(),
                                            expiringSubscription.getConsumableOnlyPlan());
        }

        /**
         * Jackson writes this inherited value under 'wasInTrialPeriod' instead of the
         * getter-derived name. The body returns the parent's value unchanged, so only the
         * serialised name differs.
         */
        @JsonProperty("wasInTrialPeriod")
        @Override
        public Boolean getInTrialPeriod() {
            return super.getInTrialPeriod();
        }

        /**
         * Same renaming for the benefits value, which is serialised as 'userBenefitsExpired'; the
         * returned object is the parent's own Benefits instance.
         */
        @JsonProperty("userBenefitsExpired")
        @Override
        public Benefits getUserBenefitsAfterExpiration() {
            return super.getUserBenefitsAfterExpiration();
        }

        public ExpiredSubscription() {
        }

        public ExpiredSubscription(String origin, String originName, String originManageUrl, Map<String, String> originParams, Date expirationTime, Integer numAccounts, Boolean hasVariableAccounts, Boolean isMasterAccont, Benefits userBenefitsAfterExpiration, Boolean isInTrialPeriod, Set<ConsumableType> consumableTypes, String consumableOnlyPlan) {
            super(origin, originName, originManageUrl, originParams, expirationTime, numAccounts, hasVariableAccounts, isMasterAccont, userBenefitsAfterExpiration, isInTrialPeriod, consumableTypes, consumableOnlyPlan);
        }
    }

    /**
     * Groups FeaturesResult values into a single user result and three string-keyed maps named
     * inapps, keys and payments, plus a list of Subscriptions.SubscriptionResult.
     */
    public static class ExtendedFeaturesResult {

        private Map<String, FeaturesResult> inapps;
        private Map<String, FeaturesResult> keys;
        private Map<String, FeaturesResult> payments;
        private FeaturesResult user;
        private List<Subscriptions.SubscriptionResult> subscriptions;

        /**
         * Starts with empty maps and an empty list but a null user, which collectAllFeatureResults
         * drops.
         */
        public ExtendedFeaturesResult() {
            subscriptions = new ArrayList<>();
            inapps = new HashMap<>();
            keys = new HashMap<>();
            payments = new HashMap<>();
        }

        /**
         * Builds fixed content from FeaturesResult(String): a user result, two inapp entries and
         * two key entries, each with expiringSubscriptions set to null, and one payment entry that
         * keeps its subscription list. It also adds one SubscriptionResult; the argument is not
         * read.
         */
        public ExtendedFeaturesResult(String kc) {
            inapps = new HashMap<>();
            keys = new HashMap<>();
            payments = new HashMap<>();
            user = new FeaturesResult("");
            String[] inappIds = "a.a.a,b.b.b".split(",");
            for (String id : inappIds) {
                FeaturesResult result = new FeaturesResult("");
                result.setExpiringSubscriptions(null);
                inapps.put(id, result);
            }
            String[] keyIds = "AAAA-AAAA,BBBB-BBBB".split(",");
            for (String id : keyIds) {
                FeaturesResult result = new FeaturesResult("");
                result.setExpiringSubscriptions(null);
                keys.put(id, result);
            }
            payments.put("xyx", new FeaturesResult(""));
            subscriptions = new ArrayList<>();
            subscriptions.add(new Subscriptions.SubscriptionResult(""));
        }

        /**
         * Returns a new list with user first, then the values of inapps, keys and payments in that
         * order, with null entries removed. Order within each map follows that map's iteration
         * order. For the fixed-content constructor this yields 1 + 2 + 2 + 1 = 6 results. A null
         * map, unlike a null value, makes Map::values throw NullPointerException.
         */
        public Collection<FeaturesResult> collectAllFeatureResults() {

            List<FeaturesResult> list = new ArrayList<>();

            list.add(user);

            Stream.of(inapps, keys, payments)
                    .map(Map::values)
                    .flatMap(Collection::stream)
                    .forEach(list::add);

            return list.stream().filter((f)->f != null).collect(Collectors.toList());
        }

        public Map<String, FeaturesResult> getInapps() {
            return inapps;
        }

        public Map<String, FeaturesResult> getKeys() {
            return keys;
        }

        public Map<String, FeaturesResult> getPayments() {
            return payments;
        }

        public List<Subscriptions.SubscriptionResult> getSubscriptions() {
            return subscriptions;
        }

        public FeaturesResult getUser() {
            return user;
        }

        public void setInapps(Map<String, FeaturesResult> inapps) {
            this.inapps = inapps;
        }

        public void setKeys(Map<String, FeaturesResult> keys) {
            this.keys = keys;
        }

        public void setPayments(Map<String, FeaturesResult> payments) {
            this.payments = payments;
        }

        public void setSubscriptions(List<Subscriptions.SubscriptionResult> subscriptions) {
            this.subscriptions = subscriptions;
        }

        public void setUser(FeaturesResult user) {
            this.user = user;
        }
    }

    /**
     * Holds only a user result and an inapps map, without the keys, payments and subscriptions
     * that ExtendedFeaturesResult adds.
     */
    public static class BulkFeatureResult {
        private FeaturesResult user;
        private Map<String, FeaturesResult> inapps;

        public BulkFeatureResult() {
            inapps = new HashMap<>();
        }

        /**
         * Fixed content: a user result and two inapp entries whose expiringSubscriptions are set
         * to null; the argument is not read.
         */
        public BulkFeatureResult(String kc) {
            inapps = new HashMap<>();
            user = new FeaturesResult("");
            String[] items = "a.a.a,b.b.b".split(",");
            for (String inApp : items) {
                FeaturesResult result = new FeaturesResult("");
                result.setExpiringSubscriptions(null);
                inapps.put(inApp, result);
            }
        }

        /**
         * inapps ends up as the given map itself, null included, because the second assignment
         * replaces the empty map from the first.
         */
        public BulkFeatureResult(FeaturesResult user, Map<String, FeaturesResult> inapps) {
            this.inapps = new HashMap<>();
            this.user = user;
            this.inapps = inapps;
        }

        public Map<String, FeaturesResult> getInapps() {
            return inapps;
        }

        public FeaturesResult getUser() {
            return user;
        }

        public void setInapps(Map<String, FeaturesResult> inapps) {
            this.inapps = inapps;
        }

        public void setUser(FeaturesResult user) {
            this.user = user;
        }
    }
    /**
     * Holds features, a storage tier and size, a download quota, two retention periods and
     * consumable types.
     */
    public static class Benefits {
        private Map<String, String> features;
        private Integer storageTier;
        private Long storageSize;
        private Long downloadQuota;
        private Long fileVersionsRetentionPeriodMs;
        private Long binRetentionPeriodMs;
        private Set<ConsumableType> consumableTypes;

        /**
         * Fills fixed values and reuses storageSize for the quota and both retention fields, so
         * all four are 100000. consumableTypes stays null, and the argument is not read.
         */
        public Benefits(String kcps) {
            features = new HashMap<>();
            features.put("a","b");
            storageTier = 3;
            storageSize = 100000L;
            downloadQuota = storageSize;
            fileVersionsRetentionPeriodMs = storageSize;
            binRetentionPeriodMs = storageSize;
        }

        public Long getBinRetentionPeriodMs() {
            return binRetentionPeriodMs;
        }

        public Set<ConsumableType> getConsumableTypes() {
            return consumableTypes;
        }

        public Long getDownloadQuota() {
            return downloadQuota;
        }

        public Map<String, String> getFeatures() {
            return features;
        }

        public Long getFileVersionsRetentionPeriodMs() {
            return fileVersionsRetentionPeriodMs;
        }

        public Long getStorageSize() {
            return storageSize;
        }

        public Integer getStorageTier() {
            return storageTier;
        }

        public void setBinRetentionPeriodMs(Long binRetentionPeriodMs) {
            this.binRetentionPeriodMs = binRetentionPeriodMs;
        }

        public void setConsumableTypes(Set<ConsumableType> consumableTypes) {
            this.consumableTypes = consumableTypes;
        }

        public void setDownloadQuota(Long downloadQuota) {
            this.downloadQuota = downloadQuota;
        }

        public void setFeatures(Map<String, String> features) {
            this.features = features;
        }

        public void setFileVersionsRetentionPeriodMs(Long fileVersionsRetentionPeriodMs) {
            this.fileVersionsRetentionPeriodMs = fileVersionsRetentionPeriodMs;
        }

        public void setStorageSize(Long storageSize) {
            this.storageSize = storageSize;
        }

        public void setStorageTier(Integer storageTier) {
            this.storageTier = storageTier;
        }

        public Benefits() {
        }

        public Benefits(Map<String, String> features, Integer storageTier, Long storageSize, Long downloadQuota, Long fileVersionsRetentionPeriodMs, Long binRetentionPeriodMs, Set<ConsumableType> consumableTypes) {
            this.features = features;
            this.storageTier = storageTier;
            this.storageSize = storageSize;
            this.downloadQuota = downloadQuota;
            this.fileVersionsRetentionPeriodMs = fileVersionsRetentionPeriodMs;
            this.binRetentionPeriodMs = binRetentionPeriodMs;
            this.consumableTypes = consumableTypes;
        }
    }

    /**
     * Declared without modifiers inside an interface, so it is implicitly public and static. It
     * holds the payment fields that PaymentIn inherits.
     */
    class PaymentBase
    {
        public static final String SAMPLE_ID = "1234567890";
        private Boolean trial; //only for web payments

        private String id;
        private String product;
        private Date validFrom;
        private Date validTo;
        private String origin;
        private String inAppItemId;
        private Map<String, String> payload;

        public String getId() {
            return id;
        }

        public String getInAppItemId() {
            return inAppItemId;
        }

        public String getOrigin() {
            return origin;
        }

        public Map<String, String> getPayload() {
            return payload;
        }

        public String getProduct() {
            return product;
        }

        public Boolean getTrial() {
            return trial;
        }

        public Date getValidFrom() {
            return validFrom;
        }

        public Date getValidTo() {
            return validTo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInAppItemId(String inAppItemId) {
            this.inAppItemId = inAppItemId;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setPayload(Map<String, String> payload) {
            this.payload = payload;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setTrial(Boolean trial) {
            this.trial = trial;
        }

        public void setValidFrom(Date validFrom) {
            this.validFrom = validFrom;
        }

        public void setValidTo(Date validTo) {
            this.validTo = validTo;
        }

        /**
         * Starts from Object.toString, which is the runtime class name, '@' and the hex hash code,
         * so a PaymentIn prints with its own class name. It then lists id, product, both dates,
         * origin, inAppItemId and payload in braces, but not trial.
         */
        @Override
        public String toString() {
            return new StringBuilder(super.toString())
              .append("{id=").append(id)
              .append(" product=").append(product)
              .append(" validFrom=").append(validFrom)
              .append(" validTo=").append(validTo)
              .append(" origin=").append(origin)
              .append(" inAppItemId=").append(inAppItemId)
              .append(" payload=").append(payload)
              .append('}')
              .toString();
        }

        public PaymentBase() {
        }

        /**
         * trial is not a parameter, so it stays null unless setTrial is called afterwards.
         */
        public PaymentBase(String id, String product, Date validFrom, Date validTo, String origin, String inAppItemId, Map<String, String> payload) {
            this.id = id;
            this.product = product;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.origin = origin;
            this.payload = payload;
            this.inAppItemId = inAppItemId;
        }

        /**
         * Fills a random UUID id, a null product, validFrom at the current time, validTo a fixed
         * millisecond offset later, plus a literal origin, in-app id and two-entry payload; the
         * argument is not read. The two times come from separate clock reads.
         */
        public PaymentBase(String kcps) {
            this.id = UUID.randomUUID().toString();
            this.product = null;
            this.validFrom = new Date(System.currentTimeMillis());
            this.validTo = new Date(System.currentTimeMillis() + 2592000000L);
            this.origin = "PAYPAL_ACTIVATION";
            this.inAppItemId = "com.fenlerel.web.officepremium.paypal.subscription.yearly";
            this.payload = new HashMap<>();
            payload.put("paymentId", "PAY-4DS7131800961802SK6IFHWY");
            payload.put("createTime", "2016-07-21T04:47:32Z");
        }
    }

    /**
     * Plain holder of boxed values, all null after the no-argument constructor.
     */
    public static class PricingInfoItem
    {
        private String billingPeriod;
        private Long trialPeriod;
        private Integer numberOfAccounts;
        private Long storageInBytes;
        private Integer displayDevicesPC;
        private Integer displayDevicesMobile;
        private Long payProProductID;

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public Integer getDisplayDevicesMobile() {
            return displayDevicesMobile;
        }

        public Integer getDisplayDevicesPC() {
            return displayDevicesPC;
        }

        public Integer getNumberOfAccounts() {
            return numberOfAccounts;
        }

        public Long getPayProProductID() {
            return payProProductID;
        }

        public Long getStorageInBytes() {
            return storageInBytes;
        }

        public Long getTrialPeriod() {
            return trialPeriod;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public void setDisplayDevicesMobile(Integer displayDevicesMobile) {
            this.displayDevicesMobile = displayDevicesMobile;
        }

        public void setDisplayDevicesPC(Integer displayDevicesPC) {
            this.displayDevicesPC = displayDevicesPC;
        }

        public void setNumberOfAccounts(Integer numberOfAccounts) {
            this.numberOfAccounts = numberOfAccounts;
        }

        public void setPayProProductID(Long payProProductID) {
            this.payProProductID = payProProductID;
        }

        public void setStorageInBytes(Long storageInBytes) {
            this.storageInBytes = storageInBytes;
        }

        public void setTrialPeriod(Long trialPeriod) {
            this.trialPeriod = trialPeriod;
        }

        public PricingInfoItem() {
        }

        /**
         * Fixed values: trialPeriod is TimeUnit.DAYS.toMillis(7), which is 604800000 ms, and
         * storageInBytes is whatever SizeUnit.parse returns for the literal. The argument is not
         * read.
         */
        public PricingInfoItem(String kcps) {
            this.billingPeriod = "monthly";
            this.trialPeriod = TimeUnit.DAYS.toMillis(7);
            this.numberOfAccounts = 1;
            this.storageInBytes = SizeUnit.parse("20gb");
            this.displayDevicesPC = 2;
            this.displayDevicesMobile = 5;
            this.payProProductID = 75414L;
        }
    }

    /**
     * The no-argument constructor starts the map empty, so getInfoPerInApp returns a non-null map
     * until a setter stores null.
     */
    public static class PricingInfo
    {
        private Map<String, Payments.PricingInfoItem> infoPerInApp;

        public Map<String, Payments.PricingInfoItem> getInfoPerInApp() {
            return infoPerInApp;
        }

        public void setInfoPerInApp(Map<String, Payments.PricingInfoItem> infoPerInApp) {
            this.infoPerInApp = infoPerInApp;
        }

        public PricingInfo() {
            infoPerInApp = new HashMap<>();
        }

        /**
         * Two fixed entries, each its own PricingInfoItem instance with the same literal values.
         */
        public PricingInfo(String kc) {
            infoPerInApp = new HashMap<>();
            infoPerInApp.put("aaa", new PricingInfoItem(""));
            infoPerInApp.put("bbb", new PricingInfoItem(""));
        }
    }

    /**
     * Records one activation as a date plus name, channel, country, product and a rating URL
     * string.
     */
    public static class ChannelProductActivation {
        private Date activated;
        private String name;
        private String channel;
        private String country;
        private String product;
        private String rateProductUrl;

        /**
         * Delegates to the six-argument constructor with the current time and fixed literal
         * strings; the argument is not read.
         */
        public ChannelProductActivation(String kcps) {
            this(new Date(), "UK Amazon 2021 personal",
                        "amazon", "UK",
                        "B07YL26SD9", "https://www.amazon.co.uk/review/create-review/?ie=UTF8&channel=glance-detail&asin=B07YL26SD9");
        }

        public Date getActivated() {
            return activated;
        }

        public String getChannel() {
            return channel;
        }

        public String getCountry() {
            return country;
        }

        public String getName() {
            return name;
        }

        public String getProduct() {
            return product;
        }

        public String getRateProductUrl() {
            return rateProductUrl;
        }

        public void setActivated(Date activated) {
            this.activated = activated;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setRateProductUrl(String rateProductUrl) {
            this.rateProductUrl = rateProductUrl;
        }

        public ChannelProductActivation() {
        }

        /**
         * Argument order matches field declaration order, and each value is stored as given.
         */
        public ChannelProductActivation(Date activated, String name, String channel, String country, String product, String rateProductUrl) {
            this.activated = activated;
            this.name = name;
            this.channel = channel;
            this.country = country;
            this.product = product;
            this.rateProductUrl = rateProductUrl;
        }
    }

    /**
     * Has no fields or methods, so every instance carries the same empty content;
     * get-channel-products takes it as its only parameter.
     */
    public static class ChannelProductsRequest {
    }
}
