/*
 * Declares a command interface bound by annotations to a server resource: each abstract method
 * pairs a command name with typed parameters, and the nested classes are the bean shapes those
 * commands take in and return. The data classes are mutable holders with no-arg constructors and
 * setters. Many also have a single-String constructor that ignores its argument and fills fixed
 * values, nesting one level per type: a pricing request gets three product inputs, and a pricing
 * response gets one product pricing holding one selection. The main logic is
 * Message.convertToPush, which copies a message's payload, stamps its active window as epoch
 * milliseconds and builds a push message whose notification is either replaced or given a badge
 * and sound. PayloadBuilder supplies one fixed device-attribute map that the two device commands
 * use as their payload example.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.IosSubscriptionOfferSignature;
import com.fenlerel.connect.common.io.Blockable;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.ResultBuilder;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Transactionless;
import com.fenlerel.connect.common.io.Zip;
import com.fenlerel.connect.common.push.PushMessage;
import com.fenlerel.connect.common.push.PushMessageNotification;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Server(value = Server.Type.connect, resource = "/api")
@Path("applications")

public interface Applications {

	/**
	 * Carries only the replacement value as the 'token' parameter and returns Void; no old value
	 * travels with it, unlike changePushToken further down, which sends the old token instead.
	 */
	@Command("update-notification-token")
	@Description({"New push notification token", "The 'change-push-token' method is used to change the 'device id', this method is actually for changing the push notification firebase token"})
	Void updateNotificationToken(@Param("token") @Description("Set firebase notification token to this value") @Example("abcdef") String newToken);


	/**
	 * Pairs a Type with an optional suggestion string. The static constants cover four of the five
	 * Type values, each with a null suggestion. A suggestion result has no constant because it
	 * needs its own text, so it is built with the two-argument constructor, e.g. new
	 * EmailValidationResponse(Type.suggestion, proposedAddress).
	 */
	class EmailValidationResponse {

		public enum Type {
			valid,
			invalid,
			suggestion,
			doubleCheckWithUser,
			unknown,
		}

		/**
		 * These are single shared instances and the class has public setters, so calling setType
		 * or setSuggestion on one of them changes what every holder of that constant sees.
		 */
		public static final EmailValidationResponse valid = new EmailValidationResponse(Type.valid, null);
		public static final EmailValidationResponse invalid = new EmailValidationResponse(Type.invalid, null);
		public static final EmailValidationResponse doubleCheckWithUser = new EmailValidationResponse(Type.doubleCheckWithUser,
				null);
		public static final EmailValidationResponse unknown = new EmailValidationResponse(Type.unknown, null);

		private Type type;
		private String suggestion;

		/**
		 * Ignores its argument and gives the same content as the valid constant, but as a separate
		 * object.
		 */
		public EmailValidationResponse(String ignore) {
			type = Type.valid;
			suggestion = null;
		}

		/**
		 * Leaves both type and suggestion null until the setters run, unlike the String
		 * constructor, which sets type to valid.
		 */
		public EmailValidationResponse() {
		}

		public EmailValidationResponse(Type type, String suggestion) {
			this.type = type;
			this.suggestion = suggestion;
		}

		public String getSuggestion() {
			return suggestion;
		}

		public Type getType() {
			return type;
		}

		public void setSuggestion(String suggestion) {
			this.suggestion = suggestion;
		}

		public void setType(Type type) {
			this.type = type;
		}
	}

	/**
	 * Input for validateEmailAddress: an address plus a free-text source label. The no-arg
	 * constructor leaves both fields null, and both stay writable through setters.
	 */
	class EmailValidationRequest {

		@Description("Checkout, SignUp, any string")
		private String source;
		private String email;

		/**
		 * Delegates to the two-argument constructor, so new EmailValidationRequest("x") ends with
		 * email "x" and source "Checkout".
		 */
		public EmailValidationRequest(String email) {
			this(email, "Checkout");
		}

		@SuppressWarnings("unused")
		public EmailValidationRequest() {
		}

		public EmailValidationRequest(String email, String source) {
			this.email = email;
			this.source = source;
		}

		public String getEmail() {
			return email;
		}

		public String getSource() {
			return source;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setSource(String source) {
			this.source = source;
		}
	}


	/**
	 * Takes the request bean under the 'validation-request' name and answers with one
	 * EmailValidationResponse, whose type separates valid, invalid, suggestion, double-check and
	 * unknown outcomes.
	 */
	@Command("validate-email-address")
	@Description("")
	EmailValidationResponse validateEmailAddress(@Param("validation-request") @Example("test@test.test") EmailValidationRequest emailValidationRequest);

	/**
	 * Recipients arrive as a Set, so duplicate addresses collapse to one entry before the command
	 * receives them.
	 */
	@Command("send-windows-download-link")
	@Description("Sends emails with download link.")
	@Blockable(ResultBuilder.Void.class)
	@Example({"user1@test.com", "user2@test.com"})
	Void sendWindowsDownloadLink(@Param("emails") @Description("emails") Set<String> emails);


	// region Log
	@Command("log")
	@Description("")
	@Transactionless
	Void logData(@Param("log") List<String> log);
	//endregion



	// region PayPro e.g. Product pricing

	@SuppressWarnings("unused")
	class SelectionPricingData {
		/**
		 * A selection line carries the same price, tax, discount and quantity fields as
		 * ProductPricingData, but no product id, logo, coupon or nested selections. Every field is
		 * a boxed type, so an unset value reads as null rather than 0.
		 */
		@Description("Product name.")
		private String name;
		@Description("Billing price with taxes.")
		private Float billingPriceWithTaxes;
		@Description("Display price with taxes.")
		private Float displayPriceWithTaxes;
		@Description("Billing price with discount.")
		private Float billingPrice;
		@Description("Display price with discount.")
		private Float displayPrice;
		@Description("Billing price before discount.")
		private Float billingPriceBeforeDiscount;
		@Description("Display price before discount.")
		private Float displayPriceBeforeDiscount;
		@Description("Billing unit price.")
		private Float billingUnitPrice;
		@Description("Billing taxes.")
		private Float billingTaxes;
		@Description("Billing discount.")
		private Float billingDiscount;
		@Description("Display unit price.")
		private Float displayUnitPrice;
		@Description("Display taxes.")
		private Float displayTaxes;
		@Description("Display discount.")
		private Float displayDiscount;
		@Description("Quantity.")
		private Long quantity;

		public SelectionPricingData() {
		}

		/**
		 * Ignores its argument and, unlike its counterpart in ProductPricingData, adds nothing, so
		 * both constructors leave every field null.
		 */
		public SelectionPricingData(String ignore) {
		}

		public String getName() {
			return name;
		}

		public Float getBillingPriceWithTaxes() {
			return billingPriceWithTaxes;
		}

		public Float getDisplayPriceWithTaxes() {
			return displayPriceWithTaxes;
		}

		public Float getBillingPrice() {
			return billingPrice;
		}

		public Float getDisplayPrice() {
			return displayPrice;
		}

		public Float getBillingPriceBeforeDiscount() {
			return billingPriceBeforeDiscount;
		}

		public Float getDisplayPriceBeforeDiscount() {
			return displayPriceBeforeDiscount;
		}

		public Float getBillingUnitPrice() {
			return billingUnitPrice;
		}

		public Float getBillingTaxes() {
			return billingTaxes;
		}

		public Float getBillingDiscount() {
			return billingDiscount;
		}

		public Float getDisplayUnitPrice() {
			return displayUnitPrice;
		}

		public Float getDisplayTaxes() {
			return displayTaxes;
		}

		public Float getDisplayDiscount() {
			return displayDiscount;
		}

		public Long getQuantity() {
			return quantity;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setBillingPriceWithTaxes(Float billingPriceWithTaxes) {
			this.billingPriceWithTaxes = billingPriceWithTaxes;
		}

		public void setDisplayPriceWithTaxes(Float displayPriceWithTaxes) {
			this.displayPriceWithTaxes = displayPriceWithTaxes;
		}

		public void setBillingPrice(Float billingPrice) {
			this.billingPrice = billingPrice;
		}

		public void setDisplayPrice(Float displayPrice) {
			this.displayPrice = displayPrice;
		}

		public void setBillingPriceBeforeDiscount(Float billingPriceBeforeDiscount) {
			this.billingPriceBeforeDiscount = billingPriceBeforeDiscount;
		}

		public void setDisplayPriceBeforeDiscount(Float displayPriceBeforeDiscount) {
			this.displayPriceBeforeDiscount = displayPriceBeforeDiscount;
		}

		public void setBillingUnitPrice(Float billingUnitPrice) {
			this.billingUnitPrice = billingUnitPrice;
		}

		public void setBillingTaxes(Float billingTaxes) {
			this.billingTaxes = billingTaxes;
		}

		public void setBillingDiscount(Float billingDiscount) {
			this.billingDiscount = billingDiscount;
		}

		public void setDisplayUnitPrice(Float displayUnitPrice) {
			this.displayUnitPrice = displayUnitPrice;
		}

		public void setDisplayTaxes(Float displayTaxes) {
			this.displayTaxes = displayTaxes;
		}

		public void setDisplayDiscount(Float displayDiscount) {
			this.displayDiscount = displayDiscount;
		}

		public void setQuantity(Long quantity) {
			this.quantity = quantity;
		}
	}

	/**
	 * Per-product entry inside GetProductPricingResponse. It repeats the SelectionPricingData
	 * price fields and adds a product id, a logo path, the applied coupon and a list of
	 * selections.
	 */
	@SuppressWarnings("unused")
	class ProductPricingData {
		@Description("Product Id.")
		private Long productId;
		@Description("Logo relative path.")
        private String logoUrl;
		@Description("Applied coupon code.")
		private String appliedCouponCode;
		@Description("Product name.")
		private String name;
		@Description("Billing price with taxes.")
		private Float billingPriceWithTaxes;
		@Description("Display price with taxes.")
		private Float displayPriceWithTaxes;
		@Description("Billing price with discount.")
		private Float billingPrice;
		@Description("Display price with discount.")
		private Float displayPrice;
		@Description("Billing price before discount.")
		private Float billingPriceBeforeDiscount;
		@Description("Display price before discount.")
		private Float displayPriceBeforeDiscount;
		@Description("Billing unit price.")
		private Float billingUnitPrice;
		@Description("Billing taxes.")
		private Float billingTaxes;
		@Description("Billing discount.")
		private Float billingDiscount;
		@Description("Display unit price.")
		private Float displayUnitPrice;
		@Description("Display taxes.")
		private Float displayTaxes;
		@Description("Display discount.")
		private Float displayDiscount;
		@Description("Quantity.")
		private Long quantity;
		/**
		 * Starts as an empty list, so getSelections is non-null on a fresh object, though
		 * setSelections can still replace it with null. The getter returns this same list, so
		 * adding to the returned list changes the object itself.
		 */
		@Description("Selections cart items.")
		private List<SelectionPricingData> selections = new ArrayList<>();

		/**
		 * Ignores its argument and adds exactly one SelectionPricingData made through its own
		 * String constructor. The result has one selection whose fields are all null, while this
		 * object's own fields also stay null.
		 */
		public ProductPricingData(String ignore) {
			selections.add(new SelectionPricingData(""));
        }

		public ProductPricingData() {
		}

		public Long getProductId() {
			return productId;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public String getAppliedCouponCode() {
			return appliedCouponCode;
		}

		public String getName() {
			return name;
		}

		public Float getBillingPriceWithTaxes() {
			return billingPriceWithTaxes;
		}

		public Float getDisplayPriceWithTaxes() {
			return displayPriceWithTaxes;
		}

		public Float getBillingPrice() {
			return billingPrice;
		}

		public Float getDisplayPrice() {
			return displayPrice;
		}

		public Float getBillingPriceBeforeDiscount() {
			return billingPriceBeforeDiscount;
		}

		public Float getDisplayPriceBeforeDiscount() {
			return displayPriceBeforeDiscount;
		}

		public Float getBillingUnitPrice() {
			return billingUnitPrice;
		}

		public Float getBillingTaxes() {
			return billingTaxes;
		}

		public Float getBillingDiscount() {
			return billingDiscount;
		}

		public Float getDisplayUnitPrice() {
			return displayUnitPrice;
		}

		public Float getDisplayTaxes() {
			return displayTaxes;
		}

		public Float getDisplayDiscount() {
			return displayDiscount;
		}

		public Long getQuantity() {
			return quantity;
		}

		public List<SelectionPricingData> getSelections() {
			return selections;
		}

		public void setProductId(Long productId) {
			this.productId = productId;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		public void setAppliedCouponCode(String appliedCouponCode) {
			this.appliedCouponCode = appliedCouponCode;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setBillingPriceWithTaxes(Float billingPriceWithTaxes) {
			this.billingPriceWithTaxes = billingPriceWithTaxes;
		}

		public void setDisplayPriceWithTaxes(Float displayPriceWithTaxes) {
			this.displayPriceWithTaxes = displayPriceWithTaxes;
		}

		public void setBillingPrice(Float billingPrice) {
			this.billingPrice = billingPrice;
		}

		public void setDisplayPrice(Float displayPrice) {
			this.displayPrice = displayPrice;
		}

		public void setBillingPriceBeforeDiscount(Float billingPriceBeforeDiscount) {
			this.billingPriceBeforeDiscount = billingPriceBeforeDiscount;
		}

		public void setDisplayPriceBeforeDiscount(Float displayPriceBeforeDiscount) {
			this.displayPriceBeforeDiscount = displayPriceBeforeDiscount;
		}

		public void setBillingUnitPrice(Float billingUnitPrice) {
			this.billingUnitPrice = billingUnitPrice;
		}

		public void setBillingTaxes(Float billingTaxes) {
			this.billingTaxes = billingTaxes;
		}

		public void setBillingDiscount(Float billingDiscount) {
			this.billingDiscount = billingDiscount;
		}

		public void setDisplayUnitPrice(Float displayUnitPrice) {
			this.displayUnitPrice = displayUnitPrice;
		}

		public void setDisplayTaxes(Float displayTaxes) {
			this.displayTaxes = displayTaxes;
		}

		public void setDisplayDiscount(Float displayDiscount) {
			this.displayDiscount = displayDiscount;
		}

		public void setQuantity(Long quantity) {
			this.quantity = quantity;
		}

		public void setSelections(List<SelectionPricingData> selections) {
			this.selections = selections;
		}
	}

	/**
	 * Holds a pricing response and an error string side by side. There are no setters, so both
	 * values come only from a constructor, and a caller reads both getters to learn what came
	 * back.
	 */
	class GetProductPricingResponseOrError {
		private GetProductPricingResponse response;
		private String error;

		/**
		 * Ignores its argument, sets a fixed error text and builds the response through
		 * GetProductPricingResponse's String constructor. The resulting chain is one response
		 * holding one ProductPricingData, which holds one SelectionPricingData.
		 */
		public GetProductPricingResponseOrError(String ignore) {
			error = "Some error from PayPro (if any)";
			response = new GetProductPricingResponse("test");
		}

		public GetProductPricingResponseOrError() {
		}

		/**
		 * Stores both values exactly as given; either may be null.
		 */
		public GetProductPricingResponseOrError(GetProductPricingResponse response, String error) {
			this.response = response;
			this.error = error;
		}

		public String getError() {
			return error;
		}

		public GetProductPricingResponse getResponse() {
			return response;
		}
	}

    /**
     * Result of a pricing request. The three list fields start as empty ArrayLists and the scalar
     * fields start null, so the lists are safe to iterate on a fresh object but the strings are
     * not safe to dereference.
     */
    class GetProductPricingResponse {
        @Description("Applied coupon codes, if any of provided couopon codes were not applied they are not included.")
        private List<String> appliedCouponCodes = new ArrayList<>();
        @Description("A list of applied tax names (e.g. VAT for Europe or GST, PST for Canada).")
        private List<String> appliedTaxNames = new ArrayList<>();
        @Description("A list of calculated product pricings according to customer's data.")
        private List<ProductPricingData> productPricings = new ArrayList<>();
		@Description("Billing country code.")
        private String billingCountry;
		@Description("Billing state code.")
        private String billingState;
		@Description("Billing zip code.")
        private String billingZip;
		@Description("Display currency code.")
        private String displayCurrency;
		@Description("Billing currency code.")
		private String billingCurrency;
		@Description("Language code.")
        private String language;
		@Description("Payment method id.")
        private Long paymentMethod;
		@Description("Customer IP address.")
        private String ipAddress;
		@Description("Country code by customer IP address.")
        private String ipAddressCountry;
		/**
		 * Primitive boolean, so it reads false when never set and cannot represent an absent
		 * value, unlike the boxed fields around it.
		 */
		@Description("Use test mode.")
		private boolean useTestMode;

		/**
		 * Adds one ProductPricingData made by its String constructor, so productPricings has size
		 * 1 while the coupon and tax lists stay empty.
		 */
		public GetProductPricingResponse(String ignore) {
			productPricings.add(new ProductPricingData(""));
		}

		public GetProductPricingResponse() {
		}

		public List<String> getAppliedCouponCodes() {
			return appliedCouponCodes;
		}

		public List<String> getAppliedTaxNames() {
			return appliedTaxNames;
		}

		public List<ProductPricingData> getProductPricings() {
			return productPricings;
		}

		public String getBillingCountry() {
			return billingCountry;
		}

		public String getBillingState() {
			return billingState;
		}

		public String getBillingZip() {
			return billingZip;
		}

		public String getDisplayCurrency() {
			return displayCurrency;
		}

		public String getBillingCurrency() {
			return billingCurrency;
		}

		public String getLanguage() {
			return language;
		}

		public Long getPaymentMethod() {
			return paymentMethod;
		}

		public String getIpAddress() {
			return ipAddress;
		}

		public String getIpAddressCountry() {
			return ipAddressCountry;
		}

		public boolean isUseTestMode() {
			return useTestMode;
		}

		public void setAppliedCouponCodes(List<String> appliedCouponCodes) {
			this.appliedCouponCodes = appliedCouponCodes;
		}

		public void setAppliedTaxNames(List<String> appliedTaxNames) {
			this.appliedTaxNames = appliedTaxNames;
		}

		public void setProductPricings(List<ProductPricingData> productPricings) {
			this.productPricings = productPricings;
		}

		public void setBillingCountry(String billingCountry) {
			this.billingCountry = billingCountry;
		}

		public void setBillingState(String billingState) {
			this.billingState = billingState;
		}

		public void setBillingZip(String billingZip) {
			this.billingZip = billingZip;
		}

		public void setDisplayCurrency(String displayCurrency) {
			this.displayCurrency = displayCurrency;
		}

		public void setBillingCurrency(String billingCurrency) {
			this.billingCurrency = billingCurrency;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public void setPaymentMethod(Long paymentMethod) {
			this.paymentMethod = paymentMethod;
		}

		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}

		public void setIpAddressCountry(String ipAddressCountry) {
			this.ipAddressCountry = ipAddressCountry;
		}

		public void setUseTestMode(boolean useTestMode) {
			this.useTestMode = useTestMode;
		}
	}

	/**
	 * One product line of a pricing request. Both fields are boxed Longs, so an omitted quantity
	 * stays null rather than defaulting to 0.
	 */
	class ProductInput {
		@Description("Product id (required).")
		private Long productId;
		@Description("Product quantity.")
		private Long quantity;

		/**
		 * Ignores its argument and sets productId 71234 and quantity 3; GetProductPricingRequest's
		 * String constructor calls this three times.
		 */
		public ProductInput(String ignore) {
			productId = 71234L;
			quantity = 3L;
		}

		public ProductInput(Long productId, Long quantity) {
			this.productId = productId;
			this.quantity = quantity;
		}

		public ProductInput() {
		}

		public Long getProductId() {
			return productId;
		}

		public Long getQuantity() {
			return quantity;
		}

		public void setProductId(Long productId) {
			this.productId = productId;
		}

		public void setQuantity(Long quantity) {
			this.quantity = quantity;
		}
	}

    /**
     * Returns the wrapper type rather than the response itself, so a caller inspects both
     * getError() and getResponse() on the result.
     */
    @Command("get-paypro-product-pricing")
    @Description("")
    GetProductPricingResponseOrError getProductPricing(@Param("request") @Example("") GetProductPricingRequest request);


	/**
	 * Input for getProductPricing. products starts as an empty list, but couponCodes has no
	 * initializer and is null until setCouponCodes runs, so code reading getCouponCodes must allow
	 * for null.
	 */
	class GetProductPricingRequest {
		@Description("Test mode secret key.")
        private String secretKey;
		@Description("Products list.")
        private List<ProductInput> products = new ArrayList<>();
		@Description("Billing country code. Detected based on IpAddress if omitted.")
        private String billingCountry;
		@Description("Billing state code.")
        private String billingState;
		@Description("Billing zip code.")
        private String billingZip;
		@Description("Currency code. Detected based on BillingCountry if omitted.")
		private String currency;
		@Description("Language code.")
        private String language;
		@Description("Payment method id. Defaults to Credit Card.")
        private Long paymentMethod;
		@Description("Coupon codes to apply.")
        private List<String> couponCodes;
		@Description("Use test mode.")
		private boolean useTestMode;

		/**
		 * Ignores its argument and adds three ProductInput objects from their String constructor,
		 * giving three lines that each carry productId 71234 and quantity 3.
		 */
		public GetProductPricingRequest(String ignored) {
			products.add(new ProductInput(""));
			products.add(new ProductInput(""));
			products.add(new ProductInput(""));
		}

		public GetProductPricingRequest() {
		}

        public String getSecretKey() {
            return secretKey;
        }

		public List<ProductInput> getProducts() {
			return products;
		}

		public String getBillingCountry() {
			return billingCountry;
		}

		public String getBillingState() {
			return billingState;
		}

		public String getBillingZip() {
			return billingZip;
		}

		public String getCurrency() {
			return currency;
		}

		public String getLanguage() {
			return language;
		}

		public Long getPaymentMethod() {
			return paymentMethod;
		}

		public List<String> getCouponCodes() {
			return couponCodes;
		}

		public boolean isUseTestMode() {
			return useTestMode;
		}

		public void setSecretKey(String secretKey) {
			this.secretKey = secretKey;
		}

		public void setProducts(List<ProductInput> products) {
			this.products = products;
		}

		public void setBillingCountry(String billingCountry) {
			this.billingCountry = billingCountry;
		}

		public void setBillingState(String billingState) {
			this.billingState = billingState;
		}

		public void setBillingZip(String billingZip) {
			this.billingZip = billingZip;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public void setPaymentMethod(Long paymentMethod) {
			this.paymentMethod = paymentMethod;
		}

		public void setCouponCodes(List<String> couponCodes) {
			this.couponCodes = couponCodes;
		}

		public void setUseTestMode(boolean useTestMode) {
			this.useTestMode = useTestMode;
		}
	}
	// endregion


	// region Client installed
	@Command("client-installed")
    @Description("Save or update information about application installed on particular device")
    @Blockable(ResultBuilder.Void.class)
    Void clientInstalled(@Param("installation-id") @Description("") String id,
						 @Param("payload") @Description("") @Example(builder = PayloadBuilder.class) Map<String, String> payload);

	/**
	 * Example.Builder referenced by the payload parameters of both clientInstalled and
	 * saveDeviceInfo, so those two commands show the same map.
	 */
	class PayloadBuilder implements Example.Builder {
		@Override
		public Object build() {
			// Uses double-brace initialisation: an anonymous HashMap subclass whose instance
			// initializer runs the puts. Each build call therefore returns a new nine-entry map.
			return new HashMap<String, String>() {{
				String values = "value";
				// Eight keys get the plain value string; device_type alone gets this text listing
				// its allowed kinds.
				String formattedValues = "value in (phone, tablet, chromebook, pc)";
				put("referrer", values);
				put("brand", values);
				put("buildnumber", values);
				put("os_version", values);
				put("app_version", values);
				put("device_type", formattedValues);
				put("manufacturer", values);
				put("model", values);
				put("channel", values);
			}};
		}
	}

	/**
	 * Unlike clientInstalled and saveDeviceInfo, it carries no id or payload parameter at all.
	 */
	@Command("ping-device")
    @Description("Save or update lastActive for device")
    @Blockable(ResultBuilder.Void.class)
    Void pingDevice();

	@Command("save-device-info")
    @Description("Save or update information about application installed on particular device")
    @Blockable(ResultBuilder.Void.class)
    Void saveDeviceInfo(@Param("payload") @Description("") @Example(builder = PayloadBuilder.class) @Zip Map<String, String> payload);

	/**
	 * Only the old token is a parameter; the description puts the new one in the header, so the
	 * call depends on header content as well as on its argument.
	 */
	@Command("change-push-token")
    @Description("When token regenerated, or updated - rename all entities with the new token, that is in the header")
    @Blockable(ResultBuilder.Void.class)
    Void changePushToken(@Param("old-token") @Description("old token to be renamed") @Example("msc://0000001111122222") String oldToken);

	// endregion



// Message poll region
	@Example("")
	class Message {

		/**
		 * id is a primitive long that defaults to 0, while loops, daysInterval and durationHours
		 * are boxed Integers that stay null when unset. trigger, triggerId, the scheduling numbers
		 * and messageGroups are filled only by the full constructor or the setters, and
		 * convertToPush reads none of them.
		 */
		private long id;
		private String title;
		private String subtitle;
		private String message;
		/**
		 * Holds String values; convertToPush widens a copy of this map to Map<String, Object> so
		 * that it can add long timestamps.
		 */
		private Map<String, String> payload;
		private Date activeFrom;
		private Date activeTo;
		private String trigger;
		private String triggerId;
		private Integer loops;
		private Integer daysInterval;
		private Integer durationHours;
		private List<String> messageGroups;

		/**
		 * Builds a PushMessage without changing the source message. The payload, activeFrom,
		 * activeTo and customMessageData must all be non-null, because the copy constructor,
		 * getTime and isEmpty are called on them directly.
		 */
		public static PushMessage convertToPush(String topic, Message topicMessage, Map<String, String> customMessageData, boolean withBadges, boolean badges) {
			// Copying into a new map keeps the message's own payload free of the two timestamp
			// keys added next. If the payload already has a key named activeFrom or activeTo, the
			// copy's value is overwritten.
			Map<String, Object> payloadQueb = new HashMap<>(topicMessage.getPayload());
			// Dates are sent as epoch milliseconds from Date.getTime, e.g. a Date one second past
			// the epoch becomes 1000L.
			payloadQueb.put("activeFrom", topicMessage.getActiveFrom().getTime());
			payloadQueb.put("activeTo", topicMessage.getActiveTo().getTime());

			PushMessage pushMessage = PushMessage.simple(topic, topicMessage.getTitle(), topicMessage.getSubtitle(),
					topicMessage.getMessage(),
					payloadQueb);
			// An empty map adds nothing; the instance convertToPush relies on this when it passes
			// a fresh HashMap.
			if (!customMessageData.isEmpty()) {
				pushMessage.addCustomData(customMessageData);
			}
			// badges only decides whether custom headers are added. withBadges is the value those
			// headers receive, and it also drives the notification branch below.
			if (badges) {
				pushMessage.addCustomHeaders(withBadges);
			}

			// With withBadges true, the notification is replaced by a fresh
			// PushMessageNotification. Otherwise the notification already returned by
			// getNotification gets badge "1" and the default sound name. Example:
			// withBadges=false, badges=true calls addCustomHeaders(false) and then sets the badge
			// and sound.
			if (withBadges) {
				pushMessage.setNotification(new PushMessageNotification());
			} else {
				pushMessage.getNotification().setBadge("1");
				pushMessage.getNotification().setSound("UILocalNotificationDefaultSoundName");
			}

			return pushMessage;
		}

		/**
		 * Form with no custom data: it passes a new empty HashMap, so the isEmpty check skips
		 * addCustomData.
		 */
		public PushMessage convertToPush(String topic, boolean withBadges, boolean badges) {
			return convertToPush(topic, this, new HashMap<>(), withBadges, badges);
		}

		@SuppressWarnings("unused")
		public Message() {
		}

        /**
         * Runs the static conversion on this message with caller-supplied custom data; an empty
         * map is accepted, but null is not, because isEmpty is called on it.
         */
        public PushMessage convertToTopicPush(String topic, Map<String, String> customMessageData, boolean withBadges, boolean badges) {
            return convertToPush(topic, this, customMessageData, withBadges, badges);
        }

        /**
         * Stores every argument as given, including the payload map and the group list by
         * reference, so later changes to those collections show through this message.
         */
        public Message(long id, String title, String subtitle, String message, Map<String, String> payload,
				Date activeFrom, Date activeTo,
				String trigger, String triggerId, Integer loops, Integer daysInterval, Integer durationHours,
				List<String> messageGroups) {
			this.id = id;
			this.title = title;
			this.subtitle = subtitle;
			this.message = message;
			this.payload = payload;
			this.activeFrom = activeFrom;
			this.activeTo = activeTo;
			this.trigger = trigger;
			this.triggerId = triggerId;
			this.loops = loops;
			this.daysInterval = daysInterval;
			this.durationHours = durationHours;
			this.messageGroups = messageGroups;
		}

		/**
		 * Sets only the title; payload and both dates stay null, so this message cannot go through
		 * convertToPush until they are set.
		 */
		public Message(String title) {
			this.title = title;
		}

		/**
		 * Sets everything convertToPush reads except subtitle; id stays 0 and the trigger and
		 * scheduling fields stay null.
		 */
		public Message(String title, String message, Map<String, String> payload, Date activeFrom, Date activeTo) {
			this.title = title;
			this.message = message;
			this.payload = payload;
			this.activeFrom = activeFrom;
			this.activeTo = activeTo;
		}

		public Date getActiveFrom() {
			return activeFrom;
		}

		public Date getActiveTo() {
			return activeTo;
		}

		public Integer getDaysInterval() {
			return daysInterval;
		}

		public Integer getDurationHours() {
			return durationHours;
		}

		public long getId() {
			return id;
		}

		public Integer getLoops() {
			return loops;
		}

		public String getMessage() {
			return message;
		}

		public List<String> getMessageGroups() {
			return messageGroups;
		}

		public Map<String, String> getPayload() {
			return payload;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getTitle() {
			return title;
		}

		public String getTrigger() {
			return trigger;
		}

		public String getTriggerId() {
			return triggerId;
		}

		public void setActiveFrom(Date activeFrom) {
			this.activeFrom = activeFrom;
		}

		public void setActiveTo(Date activeTo) {
			this.activeTo = activeTo;
		}

		public void setDaysInterval(Integer daysInterval) {
			this.daysInterval = daysInterval;
		}

		public void setDurationHours(Integer durationHours) {
			this.durationHours = durationHours;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setLoops(Integer loops) {
			this.loops = loops;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMessageGroups(List<String> messageGroups) {
			this.messageGroups = messageGroups;
		}

		public void setPayload(Map<String, String> payload) {
			this.payload = payload;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTrigger(String trigger) {
			this.trigger = trigger;
		}

		public void setTriggerId(String triggerId) {
			this.triggerId = triggerId;
		}
	}

	/**
	 * Single-group form; pollMessagesMultiGroups below takes a list of groups and has the same
	 * limit parameter.
	 */
	@Command("poll-messages")
	@Description("Poll every message that is active at the moment or in the future and matches the logical group.")
	@Blockable(ResultBuilder.EmptyList.class)
	@Example({"message-test", "message-pest"})
	List<Message> pollMessages(
			@Param("group") @Description("logical group") @Example("promo") String group,
			@Param("limit") @Description("maximum number of messages. enter 0 to return all messages") @Example("10") int limit
	);

	@Command("poll-messages-multi-groups")
	@Description("Poll every message that is active at the moment or in the future and matches the logical group.")
	@Blockable(ResultBuilder.EmptyList.class)
	@Example({"message-test", "message-pest"})
	List<Message> pollMessagesMultiGroups(
			@Param("group") @Description("logical group") List<String> group,
			@Param("limit") @Description("maximum number of messages. enter 0 to return all messages") @Example("10") int limit
	);

	// Message poll region


	@Command("add-email-to-contacts-list")
	@Description("")
	Void addEmailToContactsList(@Param("request") @Example("") AddEmailToContactsListRequest request);

	/**
	 * An email plus a target list id. The one-argument constructor fills listId with
	 * MAC_NEWSLETTER, while the no-arg one leaves both fields null.
	 */
	class AddEmailToContactsListRequest {
		public static final String MAC_NEWSLETTER = "mac-newsletter";

		private String email;
		private String listId;

		@SuppressWarnings("unused")
		public AddEmailToContactsListRequest() {
		}

		public AddEmailToContactsListRequest(String email) {
			this.email = email;
			this.listId = MAC_NEWSLETTER;
		}

		public AddEmailToContactsListRequest(String email, String listId) {
			this.email = email;
			this.listId = listId;
		}

		public String getEmail() {
			return email;
		}

		public String getListId() {
			return listId;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setListId(String listId) {
			this.listId = listId;
		}

		/**
		 * Prints only the email and leaves listId out, so two requests for different lists produce
		 * the same text.
		 */
		@Override
		public String toString() {
			return "AddEmailToContactsListRequest{" +
				"email='" + email + '\'' +
				'}';
		}
	}

	/**
	 * Takes no parameters; sendPremiumEmailEx below is the variant that also passes the in-app
	 * item and the activation key.
	 */
	@Command("send-premium-email")
	@Description("Sends an email to the current logged-in user after a premium purchase.")
	@Blockable(ResultBuilder.Void.class)
	Void sendPremiumEmail();

	@Command("send-premium-email-ex")
	@Description("Sends an email to the current logged-in user after a premium purchase.")
	@Blockable(ResultBuilder.Void.class)
	Void sendPremiumEmailEx(@Param("in-app-item") @Description("in-app item") String product, @Param("activation-key") @Description("activation key") String key);


	/**
	 * Looks up by user name and answers with a plain list of strings rather than a bean.
	 */
	@Command("list-access")
	@Description("")
	List<String> listAccess(@Param("user") @Example("someone@mail.example") String user);

	@Blockable(ResultBuilder.Void.class)
	@Command("get-ios-signature-for-subscription-offers")
	@Description("Generating a Signature for Subscription Offers")
	@Example("MEQCIEQlmZRNfYzKBSE8QnhLTIHZZZWCFgZpRqRxHss65KoFAiAJgJKjdrWdkLUOCCjuEx2RmFS7daRzSVZRVZ8RyMyUXg==")
	@Transactionless
	IosSubscriptionOfferSignature getIosSignatureForSubscriptionOffers(@Param("payload")
																		   @Description("payload")
																		   @Example({"appBundleID", "productIdentifier", "offerIdentifier", "applicationUsername(optional)"})
																				   Map<String, String> payload);

	/**
	 * Returns the token as a plain String; its payload example names a single key, resource.
	 */
	@Blockable(ResultBuilder.Void.class)
	@Command("get-azure-ad-access-token")
	@Description("Create Azure AD access tokens")
	@Example("eyJ0eXAiOiJKV1QiLCJhbGciOiJSUzI1NiIsIng1dCI6Im5iQ3dXMTF3M1hrQi14VWFYd0tSU0xqTUhHUSIsImtpZCI6Im5iQ3dXMTF3M1hrQi14VWFYd0tSU0xqTUhHUSJ9.eyJhdWQiOiJodHRwczovL29uZXN0b3JlLm1pY3Jvc29mdC5jb20vYjJiL2tleXMvY3JlYXRlL2NvbGxlY3Rpb25zIiwiaXNzIjoiaHR0cHM6Ly9zdHMud2luZG93cy5uZXQvZmU0MjY1NTMtNTgyYS00YWFlLTkxNmQtMTFlZGI5ODViNmMxLyIsImlhdCI6MTU0NjAwNDUyNSwibmJmIjoxNTQ2MDA0NTI1LCJleHAiOjE1NDYwMDg0MjUsImFpbyI6IjQyUmdZQkN0M3ZhZkpVdlJJakpsMHBmMWZGR0dBQT09IiwiYXBwaWQiOiIwMTMxMWJkYS0xNGNkLTQ5NzEtYjQxMi02OTkxZTkzOGM4ZWEiLCJhcHBpZGFjciI6IjEiLCJpZHAiOiJodHRwczovL3N0cy53aW5kb3dzLm5ldC9mZTQyNjU1My01ODJhLTRhYWUtOTE2ZC0xMWVkYjk4NWI2YzEvIiwib2lkIjoiMmM5ZGY4ODgtYmVlMC00MzY1LTlhMTYtNWE5MThkMjk4NWEwIiwic3ViIjoiMmM5ZGY4ODgtYmVlMC00MzY1LTlhMTYtNWE5MThkMjk4NWEwIiwidGlkIjoiZmU0MjY1NTMtNTgyYS00YWFlLTkxNmQtMTFlZGI5ODViNmMxIiwidXRpIjoicHB5ejNYUmtFMGl3OHM2SlFsSWJBQSIsInZlciI6IjEuMCJ9.IOxB19LiX6IaX4w446_VuwMB6hpta3hnjHsz75tfnPcUAVHcX9FeAs6wi942HuXzVtejRsrQ-fPiEZc70AbYpWZDLd-4gV2BU1ppcmGx0LyqR6toGFrdc0fsKxCIRDLLPQCilkZy_ChjG-VSldA-N-elF2tdCU_qfMfi4lsT0nBC5WKacrtNpbq0XEpRFzav2KEdngSZwmaU0IV5cToBbQH6l7xHE8zS9vYJMF5BYZW6-qrXD6c4RG-FFWijaWZcoIx8JHqrT0DjvFAJ6NczWLW7vkzwcxKuY_2brbBjkymTGG5WA3uOlQFbTXfX754pqeZ6CpQWNyqno9fklN7fLg")
	@Transactionless
	String getAzureAdAccessToken(@Param("payload")
									 @Description("payload")
									 @Example("resource")
											 Map<String, String> payload);

}
