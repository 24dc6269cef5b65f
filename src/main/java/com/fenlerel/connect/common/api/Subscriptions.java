/*
 * Declares the subscription commands of the connect API together with the beans those commands
 * take and return. Each abstract method is one remote command: @Command gives its wire name,
 * @Authorisation (where present) says whether a signed-in user or a calling application may invoke
 * it, @Param names each argument, and @Description and @Example carry documentation text and
 * sample values. Many operations come in pairs, an older form keyed by a product string and marked
 * with the custom Deprecated annotation, and a form keyed by numeric subscription id that the
 * deprecation note names. Adding many accounts can run as a background job whose id is returned by
 * one command and then polled through the status and job-listing commands. The nested classes are
 * mutable beans, each with a no-argument constructor and setters, and many also offer a
 * single-String constructor that fills sample values.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.beans.ConsumableType;
import com.fenlerel.connect.common.beans.DeviceType;
import com.fenlerel.connect.common.beans.KeyValidationResponse;
import com.fenlerel.connect.common.beans.PaginatedResults;
import com.fenlerel.connect.common.beans.Platform;
import com.fenlerel.connect.common.beans.SubKeyReservation;
import com.fenlerel.connect.common.beans.SubscriptionAccountJob;
import com.fenlerel.connect.common.beans.SubscriptionAccountStatus;
import com.fenlerel.connect.common.beans.SubscriptionAccountsStatus;
import com.fenlerel.connect.common.beans.SubscriptionKeyRequest;
import com.fenlerel.connect.common.beans.SubscriptionOrigin;
import com.fenlerel.connect.common.beans.UserRole;
import com.fenlerel.connect.common.files.ListOptions;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;
import com.fenlerel.connect.common.io.Server;
import com.fenlerel.connect.common.io.Transactionless;
import com.fenlerel.connect.common.util.SizeUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * These two annotations tag the whole interface with the 'subscriptions' path and the connect
 * server's /api resource. Because this is an interface, every method below is implicitly public
 * and abstract, every field implicitly public static final, and every nested class implicitly
 * static, so the beans can be created without any instance of Subscriptions.
 */
@Path(value = "subscriptions")
@Server(resource = "/api", value = Server.Type.connect)
public interface Subscriptions {

	/**
	 * Plan name for multi-user plans; the create and upgrade commands document num-accounts as
	 * meaningful only for this plan and expect null for the others.
	 */
	public static final String PLAN_BIZ = "business";
	/**
	 * Shared description text for every product-keyed parameter. Annotation values must be
	 * compile-time constants, which is why it is a static final String; editing it changes the
	 * documentation of all those parameters at once.
	 */
	public static final String PRODIDDESC = "Product ID for the subscription.";
	static final String PRODUCT = "OFFICESUITE_NOW";
	/**
	 * Returns every subscription of the current account for one product, unlike get-subscription
	 * which returns a single one. The results may come back partly loaded, so fields such as the
	 * account list may be empty and a by-id lookup gives the full object.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscriptions")
	@Description({"Get current account's subscriptions. ", "TODO: describe that SubscriptionResult will not be fully loaded"})
	@Example("")
	List<SubscriptionResult> getSubscriptions(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	/**
	 * Java overload of getSubscription(Long); on the wire the two are told apart only by their
	 * command names. The fully qualified Deprecated annotation is needed because
	 * java.lang.Deprecated is visible without import and would otherwise be picked.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscription")
	@com.fenlerel.connect.common.io.Deprecated("use get-subscription-by-id")
	@Description({"Get current account's subscription. ", "Includes account data if subscription is master, and this account's data - otherwise."})
	@Example("")
	SubscriptionResult getSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscription-by-id")
	@Description({"Get current account's subscription. ", "Includes account data if subscription is master, and this account's data - otherwise."})
	@Example("")
	SubscriptionResult getSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription
	);

	/**
	 * Unlike create-subscription below it takes no plan argument, so the plan has to follow from
	 * the in-app item carried in the payment. numAccounts is boxed so that non-business plans can
	 * send null.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("create-new-subscription")
	@Description({
			"Create subscription for the logged-in user.",
			"In this method client app specifies the number of users (for business only)",
			"This method should be called right after paypal payment is performed",
			"The new subscription's master will be the logged-in account",
			"Expiration date will correspond to the payment expiration date",
			"The payment parameter should be of type (inap item) that corresponds to the subscription plan and number of users",
			"Returns information about the new subscription"})
	@Example("")
	SubscriptionResult createNewSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("Number of users. Should be null for any plan other than 'business'")
			@Example("0")
			@Param("num-accounts")
			Integer numAccounts,
			@Description("Initial payment information")
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * plan takes 'business', 'personal' or 'group'; PLAN_BIZ holds the first. With plan 'business'
	 * and num-accounts 10 a ten-seat subscription is asked for, while for 'personal' num-accounts
	 * should stay null.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("create-subscription")
	@Description({
			"Create subscription for the logged-in user.",
			"In this method client app specifies the plan type (business/group/personal) and number of users (for business only)",
			"This method should be called right after paypal payment is performed",
			"The new subscription's master will be the logged-in account",
			"Expiration date will correspond to the payment expiration date",
			"The payment parameter should be of type (inap item) that corresponds to the subscription plan and number of users",
			"Returns information about the new subscription"})
	@Example("")
	SubscriptionResult createSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("The plan for the subscription. Possible values 'business'/'personal','group'")
			@Example("business")
			@Param("plan")
			String plan,
			@Description("Number of users. Should be null for any plan other than 'business'")
			@Example("0")
			@Param("num-accounts")
			Integer numAccounts,
			@Description("Initial payment information")
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * Requires application rather than user authorisation. No payment or plan is passed because
	 * the key alone carries the plan, seat count and validity.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("create-subscription-with-key")
	@Description({
			"Create subscription from subscription key for the logged in user.",
			"The key itself holds information about the plan, number of users and validity",
			"The new subscription's master will be the logged-in account",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult createSubscription(
			@Example("abcd-efgh")
			@Param("key")
			String key
	);

	/**
	 * Creates from a reservation string instead of a key and, unlike the key-based creators,
	 * requires user authorisation. The reserve commands below are the ones in this interface that
	 * return a SubKeyReservation.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("create-subscription-with-reservation")
	@Description({
			"Create subscription from subscription key for the logged in user.",
			"The key itself holds information about the plan, number of users and validity",
			"The new subscription's master will be the logged-in account",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult createSubscriptionWithRsrv(
			@Example("0123456789abcdef")
			@Param("reservation")
			String reservation
	);

	/**
	 * Third Java overload named createSubscription. Java picks among them by argument types (four
	 * arguments with product and plan, a single String key, or a SubscriptionKeyRequest), while
	 * each has its own distinct command name on the wire.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("create-subscription-with-key-request")
	@Description({
			"Create subscription from subscription key for the logged in user.",
			"The key itself holds information about the plan, number of users and validity",
			"The new subscription's master will be the logged-in account",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult createSubscription(
			@Example("abcd-efgh")
			@Param("request")
			SubscriptionKeyRequest request
	);

	@Authorisation(Authorisation.Type.application)
	@Command("find-subscription-by-key")
	SubscriptionResult findSubscriptionByKey(
			@Description("Subscription Key")
			@Example("AAAA-BBBB")
			@Param("key")
			String key
	);

	@Authorisation(Authorisation.Type.application)
	@Command("reserve-subscription-key-request")
	@Description({})
	@Example("")
	SubKeyReservation reserveKey(
			@Example("abcd-efgh")
			@Param("request")
			SubscriptionKeyRequest request
	);

	/**
	 * String-key twin of the request-based reservation; both return SubKeyReservation and both
	 * need application authorisation.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("reserve-subscription-key")
	@Description({})
	@Example("")
	SubKeyReservation reserveKey(
			@Example("abcd-efgh")
			@Param("key")
			String key
	);

	/**
	 * Checks a key for a target application and a set of features. Because features is a Set,
	 * duplicate feature names collapse before the call, so sending the same name twice has no
	 * extra effect.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("validate-key")
	@Description({})
	@Example("")
	KeyValidationResponse validateKey(
			@Example("abcd-efgh")
			@Param("key")
			String key,
			@Example("abcd-efgh")
			@Param("target-app")
			String targetApp,
			@Example("abcd-efgh")
			@Param("features")
			Set<String> features
	);

	/**
	 * Deprecated in favour of the by-id form. It takes no product or subscription id, only the
	 * key, so which subscription is extended is decided by the server from the signed-in user.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("extend-subscription-with-key")
	@com.fenlerel.connect.common.io.Deprecated("use extend-subscription-by-id-with-key")
	@Description({
			"Extend subscription with subscription key.",
			"The provided subscription key should be of the same 'plan' as the plan of the logged user subscription",
			"The validity of the subscription will be extended with the validity of the key",
			"The number of users will be changed to the number of users of the key (if plan is 'business')",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult extendSubscription(
			@Example("")
			@Param("key")
			String key
	);

	/**
	 * By-id replacement: the subscription id picks which subscription receives the key's validity
	 * and, for business plans, its seat count.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("extend-subscription-by-id-with-key")
	@Description({
			"Extend subscription with subscription key.",
			"The provided subscription key should be of the same 'plan' as the plan of the logged user subscription",
			"The validity of the subscription will be extended with the validity of the key",
			"The number of users will be changed to the number of users of the key (if plan is 'business')",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult extendSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("")
			@Param("key")
			String key
	);

	/**
	 * Deprecated product-keyed cancel that returns the updated subscription; the replacement is
	 * the by-id overload that follows.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("cancel-subscription")
	@com.fenlerel.connect.common.io.Deprecated("use cancel-subscription-by-id")
	@Description({
			"Cancel subscription.",
			"Timestamp of the cancel is saved in the subscription",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult cancelSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product);

	/**
	 * Cancels the subscription with the given id and returns its updated SubscriptionResult,
	 * unlike the cancel-only commands that return nothing.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("cancel-subscription-by-id")
	@Description({
			"Cancel subscription.",
			"Timestamp of the cancel is saved in the subscription",
			"Returns information about the subscription"})
	@Example("")
	SubscriptionResult cancelSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription);

	/**
	 * Returns java.lang.Void, whose only value is null, so a caller gets no subscription data
	 * back; use cancel-subscription when the updated result is needed.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("cancel-only-subscription")
	@com.fenlerel.connect.common.io.Deprecated("use cancel-only-subscription-by-id")
	@Description({
			"Cancel subscription.",
			"Timestamp of the cancel is saved in the subscription",
			"Returns information about the subscription"})
	@Example("")
	Void cancelOnlySubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product);

	/**
	 * By-id form of cancel-only; same Void return, so any later state must be fetched with
	 * get-subscription-by-id.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("cancel-only-subscription-by-id")
	@Description({
			"Cancel subscription.",
			"Timestamp of the cancel is saved in the subscription",
			"Returns information about the subscription"})
	@Example("")
	Void cancelOnlySubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription);

	/**
	 * Same argument shape as create-subscription with a plan, but applied to the existing
	 * subscription of the product. plan and num-accounts carry only examples, no parameter
	 * description.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("upgrade-subscription")
	@Description({
			"Change subscription's pricing plan.",
			"If user already has a subscription, he cannot create new one ('create-subscription' method will throw an exception)",
			"We still need to provide means to allow the user to change subscription (to change to different pricing plan)",
			"This method is similar to 'create-subscription' - it needs plan, payment and number of accounts",
			"This method will upgrade(/or downgrade) the plan to the new desired plan",
			"Returns information about the new/updated subscription"})
	@Example("")
	SubscriptionResult upgradeSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Example("business")
			@Param("plan")
			String plan,

			@Example("0")
			@Param("num-accounts")
			Integer numAccounts,
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * Adds one account given as a plain string, keyed by product, with a role. The by-subscription
	 * forms take a SubAccount bean, which can also carry a display name.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-with-role")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccount(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("user1@example.com")
			@Param("account")
			String account,
			@Param("role")
			UserRole role
	);


	/**
	 * SubAccount pairs an id with an optional name; SubAccount.convert builds one from a plain
	 * string with a null name, so string inputs can be adapted to this form.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-by-subscription-with-role-ext")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccountExt(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("user1@example.com")
			@Param("account")
			SubAccount account,
			@Param("role")
			UserRole role
	);

	/**
	 * Same inputs as add-account-by-subscription-with-role-ext but returns a
	 * SubscriptionAccountStatus instead of Void. The trailing comma inside the description array
	 * is legal array-initializer syntax.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-by-subscription-with-role-ext-and-status")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)",
			"Returns status",
	})
	@Example("")
	SubscriptionAccountStatus addAccountExtStatus(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("user1@example.com")
			@Param("account")
			SubAccount account,
			@Param("role")
			UserRole role
	);

	/**
	 * Adds several accounts in one call. Per its description, one account that already belongs to
	 * another subscription makes the whole call throw, whereas the background job records that
	 * case per account and carries on.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-by-subscription")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"If one or more of these accounts are already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccounts(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts
	);

	/**
	 * Same as the previous overload plus one role applied to every account in the list.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-by-subscription-with-role")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"If one or more of these accounts are already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccounts(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts,
			@Param("role")
			UserRole role
	);

	/**
	 * Attaches string key-value pairs to the subscription and returns the updated result, whose
	 * metadata map holds them.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("meta-set-by-subscription")
	@Description({"Edit subscription metadata",
			"Attach key-value pairs to the subscription",
			"Use this method to store information about business account"
	})
	@Example("")
	SubscriptionResult meta(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example({"a", "b", "c"})
			@Param("metadata")
			Map<String, String> metadata
	);

	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("remove-accounts-by-subscription")
	@Description("Remove accounts from subscription, if multiusers allowed")
	@Example("")
	Void removeAccounts(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts);

	/**
	 * Deprecated product-keyed removal; the by-subscription form replaces it.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("remove-accounts")
	@com.fenlerel.connect.common.io.Deprecated("use remove-accounts-by-subscription")
	@Description("Remove accounts from subscription, if multiusers allowed")
	@Example("")
	Void removeAccounts(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts);

	/**
	 * Applies one role to every account in the list and returns the updated subscription, whose
	 * account entries each hold a role.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("set-role-by-subscription")
	@Description("The master of the subscription can mark one or more other accounts as \"delegated admin\" accounts.")
	@Example("")
	SubscriptionResult setUserRole(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts,
			@Param("role")
			UserRole role
	);

	/**
	 * Deprecated product-keyed form of set-role-by-subscription with the same list and role
	 * arguments.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("set-role")
	@com.fenlerel.connect.common.io.Deprecated("use set-role-by-subscription")
	@Description("The master of the subscription can mark one or more other accounts as \"delegated admin\" accounts.")
	@Example("")
	SubscriptionResult setUserRole(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts,
			@Param("role")
			UserRole role
	);

	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("leave-subscription")
	@com.fenlerel.connect.common.io.Deprecated("use leave-subscription-by-id")
	@Description("If a account (but not the master) wants to leave a group/business subscription, he can use this method")
	@Example("")
	Boolean leaveSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	/**
	 * By-id form of leave-subscription; per the description the master account is not the one
	 * meant to use it.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("leave-subscription-by-id")
	@Description("If a account (but not the master) wants to leave a group/business subscription, he can use this method")
	@Example("")
	Boolean leaveSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription
	);


	/**
	 * options carries page size and cursor. The pages hold full SubscriptionAccount entries, each
	 * with its device list, which is heavier than the SubscriptionAccountInfo rows of quick-list.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("list-accounts")
	@com.fenlerel.connect.common.io.Deprecated("use list-accounts-by-subscription")
	@Description({
			"List accounts from a subscription using pagination",
			"This method should be used in order to retrieve large amount of accounts in big business subscriptions"})
	@Example("")
	PaginatedResults<SubscriptionAccount> listAccounts(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Description("List options - size and cursor")
			@Example("")
			@Param("options")
			ListOptions options
	);

	/**
	 * Pages of SubscriptionAccountInfo, which hold only id, email, name and role and no devices or
	 * added date.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("quick-list-accounts")
	@com.fenlerel.connect.common.io.Deprecated("use quick-list-accounts-by-subscription")
	@Description({
			"List accounts from a subscription using pagination",
			"This method should be used in order to retrieve large amount of accounts in big business subscriptions"
	})
	@Example("")
	PaginatedResults<SubscriptionAccountInfo> quickList(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Description("List options - size and cursor")
			@Example("")
			@Param("options")
			ListOptions options
	);


	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("list-accounts-by-subscription")
	@Description({
			"List accounts from a subscription using pagination",
			"This method should be used in order to retrieve large amount of accounts in big business subscriptions"})
	@Example("")
	PaginatedResults<SubscriptionAccount> listAccounts(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,

			@Description("List options - size and cursor")
			@Example("")
			@Param("options")
			ListOptions options
	);

	/**
	 * By-id paging over the lightweight SubscriptionAccountInfo rows.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("quick-list-accounts-by-subscription")
	@Description({
			"List accounts from a subscription using pagination",
			"This method should be used in order to retrieve large amount of accounts in big business subscriptions"
	})
	@Example("")
	PaginatedResults<SubscriptionAccountInfo> quickList(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,

			@Description("List options - size and cursor")
			@Example("")
			@Param("options")
			ListOptions options
	);

	/**
	 * Application-authorised intake of a subscription event. The request carries the subscription
	 * id, one SubscriptionEventType and a string payload; the description sits on the parameter,
	 * not on the method.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("subscription-event")
	Void sendSubscriptionEvent(
			@Description("Send subscription event to update payment")
			@Example("")
			@Param("request")
			SubscriptionEventRequest request
	);

	/**
	 * Returns SubscriptionEventResult entries; their compareTo orders newest first, so sorting the
	 * list by natural order puts the latest event at index 0.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscription-events")
	@com.fenlerel.connect.common.io.Deprecated("use get-subscription-events-by-id")
	@Description("Load subscription life events - such as payments, creation, etc.")
	@Example("")
	List<SubscriptionEventResult> getSubscriptionEvents(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	/**
	 * By-id form of get-subscription-events with the same result type and ordering.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscription-events-by-id")
	@Description("Load subscription life events - such as payments, creation, etc.")
	@Example("")
	List<SubscriptionEventResult> getSubscriptionEvents(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription
	);

	/**
	 * Product-keyed only; no id-keyed history command exists in this interface. Each
	 * SubscriptionHistory entry is a plan with a from and to date.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("get-subscription-history")
	@Description("If a account (but not the master) wants to leave a group/business subscription, he can use this method")
	@Example("")
	List<SubscriptionHistory> getSubscriptionHistory(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	/**
	 * Sets how many activations a subscription key allows, for example 200; application
	 * authorisation is required.
	 */
	@Authorisation(Authorisation.Type.application)
	@Command("edit-max-key-activations")
	Void editMaxKeyActivations(
			@Description("Subscription Key")
			@Example("AAAA-BBBB")
			@Param("key")
			String key,
			@Description("Number of activations per keys")
			@Example("200")
			@Param("activations")
			Integer activations
	);

	@Command("merge-subscription")
	@Description("Instead of calling 'save-payment' to associate anonymoys subscription to the current account, clients can call 'merge-subs'")
	@Example("")
	MergeSubscriptionResult mergeSubscription(
			@Description("Source device id")
			@Param("source-device-id")
			String sourceDeviceId,
			@Description("Source device id")
			@Param("subscription")
			Long subscription);

	@Command("disable-subscription-by-id")
	@Description("Disable subscription.")
	@Example("")
	Void disableSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription
	);

	@Command("is-trial-consumed")
	@Description("If the specified account had in the past a subscription with trial for the pricing plan that is associated to the in-app then isTrialPossible should return false, otherwise - true.")
	@Example("")
	@Transactionless
	Boolean isTrialConsumed(
			@Description("InApp item id")
			@Example("com.fenlerel.office.yearly.with.trial")
			@Param("inapp")
			String inappId
	);

	/**
	 * The two optional strings pick the scope: both set removes one device of one account, only
	 * account set removes that account's devices, neither set removes all devices of the
	 * subscription.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("reset-devices-all")
	@com.fenlerel.connect.common.io.Deprecated("use reset-devices-all-by-subscription")
	@Description({
			"Use this method to remove devices that use the premium features of a subscription",
			"If 'account' and 'device' parameters are both not empty - removes specific device",
			"If 'account' parameter is no empty - remove devices of specific user",
			"If both 'account' and 'device' parameters are empty - remove all devices"
	})
	@Example("")
	Boolean resetDevices(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("user1@example.com")
			@Param("account")
			String account,
			@Example("abdcef-012345")
			@Param("device")
			String device
	);

	/**
	 * By-subscription form with the same three scopes, chosen by which of account and device are
	 * empty.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("reset-devices-all-by-subscription")
	@Description({
			"Use this method to remove devices that use the premium features of a subscription",
			"If 'account' and 'device' parameters are both not empty - removes specific device",
			"If 'account' parameter is no empty - remove devices of specific user",
			"If both 'account' and 'device' parameters are empty - remove all devices"
	})
	@Example("")
	Boolean resetDevices(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("user1@example.com")
			@Param("account")
			String account,
			@Example("abdcef-012345")
			@Param("device")
			String device
	);

	/**
	 * Deprecated product-keyed bulk add without role; replaced by add-accounts-by-subscription.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts")
	@com.fenlerel.connect.common.io.Deprecated("use add-accounts-by-subscription")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"If one or more of these accounts are already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccounts(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts
	);

	/**
	 * Deprecated product-keyed bulk add with one role for all accounts; replaced by
	 * add-accounts-by-subscription-with-role.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-with-role")
	@com.fenlerel.connect.common.io.Deprecated("use add-accounts-by-subscription-with-role")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"If one or more of these accounts are already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccounts(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts,
			@Param("role")
			UserRole role
	);

	@Command("change-accounts-num")
	@com.fenlerel.connect.common.io.Deprecated("use change-accounts-num-by-subscription")
	@Description({
			"Add to (or remove from) account slots(seats) from subscription",
			"This method requires valid subscription payment"
	})
	@Example("")
	@Authorisation(Authorisation.Type.user)
	Void changeAccountsNum(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("10")
			@Param("accounts")
			Integer accounts,
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * By-subscription seat change; same payment requirement and Integer seat count as the
	 * deprecated form.
	 */
	@Description({
			"Add to (or remove from) account slots(seats) from subscription",
			"This method requires valid subscription payment"
	})
	@Example("")
	@Authorisation(Authorisation.Type.user)
	@Command("change-accounts-num-by-subscription")
	Void changeAccountsNum(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("10")
			@Param("accounts")
			Integer accounts,
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * Returns a job id instead of waiting for the adds. The client polls add-accounts-status with
	 * it, pausing at least 500 ms between calls, until the status reports a finished date; 24
	 * hours after finishing the job is deleted. A null role creates regular accounts.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-in-background")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"This method will return numeric (long) id pointing to the background job that handles new subscription accounts",
			"24 HOURS AFTER THE BACKGROUND JOB FINISHES IT WILL BE DELETED!",
			"'finishes' means that the job will no longer continue",
			"either because all accounts are added to the subscription (except for those that already have a sub)",
			"or because 'tooManyAccounts' reached",
			"Client applications might query this job id for status update via method 'add-accounts-status'"
	})
	@Example("")
	Long addAccountsInBackground(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Description({"List of accounts to be added into the subscription",
					"Might be account id or account email",
					"There is no limit to the number of accounts that can be passed to this method, but just to be sure do not pass more that 1024 accounts"})
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<String> accounts,


			@Description({"The user role to be added to all of the accounts passed to this method",
					"Might be null - if so - no user role added (will create regular subscription accounts)"})
			@Example("userAdmin")
			@Param("role")
			UserRole role
	);

	/**
	 * Deprecated form that takes SubAccount beans so each added account can carry a name;
	 * otherwise it behaves like add-accounts-in-background.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-in-background-ext")
	@com.fenlerel.connect.common.io.Deprecated("use add-accounts-in-background-ext-by-subscription")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"This method will return numeric (long) id pointing to the background job that handles new subscription accounts",
			"24 HOURS AFTER THE BACKGROUND JOB FINISHES IT WILL BE DELETED!",
			"'finishes' means that the job will no longer continue",
			"either because all accounts are added to the subscription (except for those that already have a sub)",
			"or because 'tooManyAccounts' reached",
			"Client applications might query this job id for status update via method 'add-accounts-status'"
	})
	@Example("")
	Long addAccountsInBackgroundExt(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Description({"List of accounts to be added into the subscription",
					"Might be account id or account email",
					"There is no limit to the number of accounts that can be passed to this method, but just to be sure do not pass more that 1024 accounts"})
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<SubAccount> accounts,

			@Description({"The user role to be added to all of the accounts passed to this method",
					"Might be null - if so - no user role added (will create regular subscription accounts)"})
			@Example("userAdmin")
			@Param("role")
			UserRole role
	);

	/**
	 * By-subscription replacement taking SubAccount beans; the returned job id is what
	 * add-accounts-status-by-subscription expects.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-in-background-ext-by-subscription")
	@Description({
			"Add accounts to the logged-in user's subscription, if multiusers allowed",
			"This method will return numeric (long) id pointing to the background job that handles new subscription accounts",
			"24 HOURS AFTER THE BACKGROUND JOB FINISHES IT WILL BE DELETED!",
			"'finishes' means that the job will no longer continue",
			"either because all accounts are added to the subscription (except for those that already have a sub)",
			"or because 'tooManyAccounts' reached",
			"Client applications might query this job id for status update via method 'add-accounts-status'"
	})
	@Example("")
	Long addAccountsInBackgroundExt(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,

			@Description({"List of accounts to be added into the subscription",
					"Might be account id or account email",
					"There is no limit to the number of accounts that can be passed to this method, but just to be sure do not pass more that 1024 accounts"})
			@Example({"user1@example.com", "user2@example.com"})
			@Param("accounts")
			List<SubAccount> accounts,

			@Description({"The user role to be added to all of the accounts passed to this method",
					"Might be null - if so - no user role added (will create regular subscription accounts)"})
			@Example("userAdmin")
			@Param("role")
			UserRole role
	);

	/**
	 * job is a primitive long, so unlike the boxed ids it can never be null and a value is always
	 * sent. A client loop stops once the finished date is non-null, whether all accounts were
	 * handled or tooManyAccounts was reached.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-status")
	@com.fenlerel.connect.common.io.Deprecated("use add-accounts-status-by-subscription")
	@Description({
			"Load add-accounts-in-background status",
			"The status object contains two arrays: ",
			"1. pending - the accounts not processed yet",
			"2. statuses - little json objects containing the processed account, the processed date and the account job status",
			"Status of an account is one of the following : added, alreadyPartOfThisSub, alreadyPartOfOtherSub, tooManyAccounts",
			"If status = added then the account is now a part of the desired subscription",
			"alreadyPartOfThisSub, alreadyPartOfOtherSub indicate that account is not added",
			"Statuses 'added', ''alreadyPartOfThisSub, 'alreadyPartOfOtherSub ' do not stop the job - the rest of the accounts will be eventually added",
			"If we reach 'tooManyAccounts' (too many accounts in subscription) - the job stops",
			"There are two dates returned with the as well as the pending and processed accounts: started, finished",
			"non-null 'finished' date means that the job will no longer continue - either because all accounts are added to the subscription (except for those that already have a sub), or because 'tooManyAccounts' reached",
			"Do not call this method too often, if client application needs to show a progress bar - loop for status as long as it reaches 'finished' state, but pause (sleep) in-between calls for at lease 500ms",
			"Client application might choose not to call the 'status' method at all - 'add-accounts' job will run as long as it has to, and just listing accounts would show the updates to the subscription"
	})
	@Example("")
	SubscriptionAccountsStatus addAccountsStatus(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("Job id; Obtained via 'add-accounts-in-background' call")
			@Example("123456")
			@Param("job")
			long job
	);

	/**
	 * By-subscription status poll; pass the subscription id used to start the job together with
	 * its job id.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("add-accounts-status-by-subscription")
	@Description({
			"Load add-accounts-in-background status",
			"The status object contains two arrays: ",
			"1. pending - the accounts not processed yet",
			"2. statuses - little json objects containing the processed account, the processed date and the account job status",
			"Status of an account is one of the following : added, alreadyPartOfThisSub, alreadyPartOfOtherSub, tooManyAccounts",
			"If status = added then the account is now a part of the desired subscription",
			"alreadyPartOfThisSub, alreadyPartOfOtherSub indicate that account is not added",
			"Statuses 'added', ''alreadyPartOfThisSub, 'alreadyPartOfOtherSub ' do not stop the job - the rest of the accounts will be eventually added",
			"If we reach 'tooManyAccounts' (too many accounts in subscription) - the job stops",
			"There are two dates returned with the as well as the pending and processed accounts: started, finished",
			"non-null 'finished' date means that the job will no longer continue - either because all accounts are added to the subscription (except for those that already have a sub), or because 'tooManyAccounts' reached",
			"Do not call this method too often, if client application needs to show a progress bar - loop for status as long as it reaches 'finished' state, but pause (sleep) in-between calls for at lease 500ms",
			"Client application might choose not to call the 'status' method at all - 'add-accounts' job will run as long as it has to, and just listing accounts would show the updates to the subscription"
	})
	@Example("")
	SubscriptionAccountsStatus addAccountsStatus(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Description("Job id; Obtained via 'add-accounts-in-background' call")
			@Example("123456")
			@Param("job")
			long job
	);

	/**
	 * running is a boxed Boolean: true returns only running jobs, while false or null returns all
	 * of them. Jobs finished more than 24 hours ago no longer appear.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("retrieve-existing-jobs")
	@com.fenlerel.connect.common.io.Deprecated("use retrieve-existing-jobs-by-subscription")
	@Description({
			"Retrieves all existing subscription jobs of an account",
			"The job object contains three fields = id and two dates",
			"1. id - this is the id of pending subscription account",
			"The two dates represent pending and processed accounts: started, finished",
			"2. started - cannot be null; this is the date that the pending account object was created",
			"3. finished - can be null; if 'finished!=null' that means that the job will no longer continue",
			"either because all accounts are added to the subscription (except for those that already have a sub), or because 'tooManyAccounts' reached",
			"24 HOURS AFTER THE BACKGROUND JOB IS SET TO FINISHED IT WILL BE DELETED!"
	})
	@Example("")
	List<SubscriptionAccountJob> retrieveExistingJobs(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,

			@Description({"If true - Return only running tasks", "If false or empty - return all tasks"})
			@Example("true")
			@Param("running")
			Boolean running
	);

	/**
	 * By-subscription job listing with the same running filter.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("retrieve-existing-jobs-by-subscription")
	@Description({
			"Retrieves all existing subscription jobs of an account",
			"The job object contains three fields = id and two dates",
			"1. id - this is the id of pending subscription account",
			"The two dates represent pending and processed accounts: started, finished",
			"2. started - cannot be null; this is the date that the pending account object was created",
			"3. finished - can be null; if 'finished!=null' that means that the job will no longer continue",
			"either because all accounts are added to the subscription (except for those that already have a sub), or because 'tooManyAccounts' reached",
			"24 HOURS AFTER THE BACKGROUND JOB IS SET TO FINISHED IT WILL BE DELETED!"
	})
	@Example("")
	List<SubscriptionAccountJob> retrieveExistingJobs(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,

			@Description({"If true - Return only running tasks", "If false or empty - return all tasks"})
			@Example("true")
			@Param("running")
			Boolean running
	);

	@Authorisation(Authorisation.Type.user)
	@Command("basic-subscription-info")
	@com.fenlerel.connect.common.io.Deprecated("use basic-subscription-info-by-id")
	@Example("")
	BasicSubsriptionInfo basicSubscriptionInfo(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product
	);

	/**
	 * By-id form of the basic info lookup.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("basic-subscription-info-by-id")
	@Example("")
	BasicSubsriptionInfo basicSubscriptionInfo(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription
	);

	@Authorisation(Authorisation.Type.user)
	@Command("meta-set")
	@com.fenlerel.connect.common.io.Deprecated("use meta-set-by-subscription")
	@Description({"Edit subscription metadata",
			"Attach key-value pairs to the subscription",
			"Use this method to store information about business account"
	})
	@Example("")
	SubscriptionResult meta(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example({"a", "b", "c"})
			@Param("metadata")
			Map<String, String> metadataChanges
	);

	/**
	 * Takes no parameters and lists subscriptions across all products, unlike get-subscriptions
	 * which filters by one product.
	 */
	@Transactionless
	@Authorisation(Authorisation.Type.user)
	@Command("list-all-subscriptions")
	@Description("List all account subscriptions")
	@Example("")
	List<SubscriptionResult> listAllSubscriptions();

	/**
	 * Returns Payments.SavePaymentResult, a type from the sibling Payments API, and is replaced by
	 * save-payment-by-subscription.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("save-payment")
	@com.fenlerel.connect.common.io.Deprecated("use save-payment-by-subscription")
	@Description({
			"Once subscription is created based on a paypal payment it should be periodically extended",
			"This method should be called 'offline' each time a new payment is reported by paypal for an account"
	})
	@Example("")
	Payments.SavePaymentResult savePayment(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * Takes both the product and the subscription id together with the payment, unlike the other
	 * by-id commands, which drop the product.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("save-payment-by-subscription")
	@Description({
			"Once subscription is created based on a paypal payment it should be periodically extended",
			"This method should be called 'offline' each time a new payment is reported by paypal for an account"
	})
	@Example("")
	Payments.SavePaymentResult savePayment(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * The request lists in-app item ids and the response maps each id to valid or invalid; the
	 * sample ids of both beans match, so the seed response answers the seed request.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("validate-active-plan")
	@Description("Validate active plan response")
	ValidatePlanResponse validate(
			@Description("Validate active plan request")
			@Example("")
			@Param("request")
			ValidatePlanRequest request
	);


	/**
	 * Deprecated product-keyed renewal with a payment; returns the updated subscription.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("renew-subscription")
	@com.fenlerel.connect.common.io.Deprecated("use renew-subscription-by-id")
	@Description("Renew existing subscription")
	@Example("")
	SubscriptionResult renewSubscription(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("Payment information")
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * By-id renewal; the payment applies to the subscription named by id.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("renew-subscription-by-id")
	@Description("Renew existing subscription")
	@Example("")
	SubscriptionResult renewSubscription(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Description("Payment information")
			@Example("")
			@Param("payment")
			Payments.PaymentIn payment
	);

	/**
	 * Deprecated product-keyed form taking a SubAccount bean; replaced by
	 * add-account-by-subscription-with-role-ext.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-with-role-ext")
	@com.fenlerel.connect.common.io.Deprecated("use add-account-by-subscription-with-role-ext")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)"
	})
	@Example("")
	Void addAccountExt(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("user1@example.com")
			@Param("account")
			SubAccount account,
			@Param("role")
			UserRole role
	);

	@Authorisation(Authorisation.Type.user)
	@Command("account-profile")
	@com.fenlerel.connect.common.io.Deprecated("use account-profile-by-subscription")
	@Description("Load single account profile in the context of a subscription")
	@Example("")
	SubscriptionAccount accountProfile(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Description("Account ID or account email")
			@Example("")
			@Param("account")
			String account
	);

	/**
	 * Returns the full SubscriptionAccount for one member, devices included, in the context of the
	 * given subscription.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("account-profile-by-subscription")
	@Description("Load single account profile in the context of a subscription")
	@Example("")
	@Transactionless
	SubscriptionAccount accountProfile(
			@Description("Subscription id")
			@Example("1234567890")
			@Param("subscription")
			Long subscription,
			@Description("Account ID or account email")
			@Example("")
			@Param("account")
			String account
	);

	/**
	 * Product-keyed add that returns a status; the id-keyed status variant takes a SubAccount bean
	 * rather than a string.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-with-role-and-status")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)",
			"Returns SubscriptionAccountStatus"
	})
	@Example("")
	SubscriptionAccountStatus addAccountStatus(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("user1@example.com")
			@Param("account")
			String account,
			@Param("role")
			UserRole role
	);

	/**
	 * Deprecated SubAccount-based status add; it points to
	 * add-account-by-subscription-with-role-ext-and-status.
	 */
	@Authorisation(Authorisation.Type.user)
	@Command("add-account-with-role-ext-and-status")
	@com.fenlerel.connect.common.io.Deprecated("use add-account-by-subscription-with-role-ext-and-status")
	@Description({
			"Add account to the logged-in user's subscription",
			"If this account is already part of a different subscription the method will throw exception",
			"In that case client application must call 'send-invitation' to those accounts (with a button click or something)",
			"Returns status",
	})
	@Example("")
	SubscriptionAccountStatus addAccountExtStatus(
			@Description(PRODIDDESC)
			@Example(PRODUCT)
			@Param("product")
			String product,
			@Example("user1@example.com")
			@Param("account")
			SubAccount account,
			@Param("role")
			UserRole role
	);

	/**
	 * Eleven event kinds a SubscriptionEventRequest can carry; the request's seed constructor uses
	 * the initial-purchase kind.
	 */
	public enum SubscriptionEventType {
		SUBSCRIPTION_INITIAL_PURCHASE,
		SUBSCRIPTION_INITIAL_PURCHASE_FAILED,
		SUBSCRIPTION_UPGRADE,
		SUBSCRIPTION_UPGRADE_FAILED,
		SUBSCRIPTION_RENEW,
		SUBSCRIPTION_RENEWAL_STOPPED,
		SUBSCRIPTION_RENEWAL_RESTORED,
		SUBSCRIPTION_REVOKED,
		SUBSCRIPTION_PAYMENT_FAILED,
		SUBSCRIPTION_CANCELLED,
		SUBSCRIPTION_TERMINATE
	}

	/**
	 * Body of the subscription-event command: a subscription id, an event type and a free-form
	 * string payload whose trial entry getTrial interprets.
	 */
	class SubscriptionEventRequest {
		private Long subscription;
		private SubscriptionEventType eventType;
		/**
		 * Declared as HashMap rather than Map, so the constructor and setPayload accept only
		 * HashMap instances.
		 */
		private HashMap<String, String> payload;

		/**
		 * Sample instance: a fixed subscription id, the initial-purchase type and six payload
		 * entries covering profile, expiry, order, cancellation reason, trial flag and auto-renew
		 * flag.
		 */
		public SubscriptionEventRequest(String seed) {
			subscription = 123456789L;
			eventType = SubscriptionEventType.SUBSCRIPTION_INITIAL_PURCHASE;
			payload    = new HashMap<String, String>();
			payload.put("profileId", "637743873-1");
			payload.put("expiration_time", "2021-03-01 03:09:52 UTC");
			payload.put("orderId", "1835587");
			payload.put("cancellation_reason", "cancelled_by_user");
			payload.put("is_in_trial_period", "false");
			payload.put("auto_renewing", "true");
		}

		/**
		 * Leaves every field null, payload included; getTrial dereferences the payload, so it
		 * throws NullPointerException until a payload is set.
		 */
		public SubscriptionEventRequest(){}

		/**
		 * Stores the given map reference as is, so later changes to the caller's map show through
		 * getPayload.
		 */
		public SubscriptionEventRequest(Long subscription, SubscriptionEventType eventType, HashMap<String, String> payload) {
			this.subscription = subscription;
			this.eventType = eventType;
			this.payload = payload;
		}

		public SubscriptionEventType getEventType() {
			return eventType;
		}

		public HashMap<String, String> getPayload() {
			return payload;
		}

		public Long getSubscription() {
			return subscription;
		}

		public void setEventType(SubscriptionEventType eventType) {
			this.eventType = eventType;
		}

		public void setPayload(HashMap<String, String> payload) {
			this.payload = payload;
		}

		public void setSubscription(Long subscription) {
			this.subscription = subscription;
		}

		/**
		 * Three-valued reading of the trial entry: a missing or empty value gives null, anything
		 * else goes through Boolean.parseBoolean, which is true only for 'true' in any letter
		 * case. For example 'TRUE' gives true, while 'yes' or '1' give false.
		 */
		public Boolean getTrial() {
			String trial = getPayload().get("is_in_trial_period");
			if (trial != null && !trial.isEmpty()) {
				return Boolean.parseBoolean(trial);
			}
			return null;
		}
	}

	/**
	 * Account reference used by the -ext add commands: an id or email plus an optional display
	 * name.
	 */
	class SubAccount {
		private String id;
		private String name;

		/**
		 * Sample instance with a fixed id and display name.
		 */
		public SubAccount(String seed) {
			id = "test@pest.com";
			name = "Test Account 123";
		}

		public SubAccount() {
		}

		/**
		 * Builds a new ArrayList in the collection's iteration order, one SubAccount per string.
		 * An empty collection gives an empty list; a null collection throws NullPointerException
		 * at the loop, and a null element becomes a SubAccount with a null id.
		 */
		public static List<SubAccount> convert(Collection<String> accounts) {
			List<SubAccount> list = new ArrayList<>();
			for (String s : accounts) {
				list.add(convert(s));
			}
			return list;
		}

		/**
		 * Wraps one string as the id with a null name, via the two-argument constructor.
		 */
		public static SubAccount convert(String from) {
			return new SubAccount(from, null);
		}

		/**
		 * Stores both values as given; name may be null, as convert passes.
		 */
		public SubAccount(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			// Prints both fields in quotes; a null field prints as 'null'.
			return "SubAccount{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * One event in a subscription's life, as returned by the get-subscription-events commands.
	 * payload starts as an empty map, so getPayload returns null only after setPayload(null).
	 * setCreated and setPayload return this for chaining, setType does not.
	 */
	@Example("event")
	class SubscriptionEventResult implements Comparable<SubscriptionEventResult> {
		private Date created;
		private Map<String, String> payload = new HashMap<>();
		private String type;

		/**
		 * Sets only the type; created stays null until setCreated, and compareTo needs it.
		 */
		public SubscriptionEventResult(String type) {
			this.type = type;
		}

		public SubscriptionEventResult() {
		}

		// newest events first
		@Override
		public int compareTo(SubscriptionEventResult other) {
			// The comparison is reversed by calling it on other: if this was created on day 2 and
			// other on day 1, the result is positive from day 1 against day 2, so this sorts
			// first. A null created date on either side throws NullPointerException.
			return other.getCreated().compareTo(getCreated());
		}

		public Date getCreated() {
			return created;
		}

		public Map<String, String> getPayload() {
			return payload;
		}

		public String getType() {
			return type;
		}

		public SubscriptionEventResult setCreated(Date created) {
			this.created = created;
			return this;
		}

		public SubscriptionEventResult setPayload(Map<String, String> payload) {
			this.payload = payload;
			return this;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Full view of one subscription returned by most commands: product and plan naming, validity
	 * dates, limits, per-device counts, features, settings, metadata, member accounts and payment
	 * origin. Most setters return this for chaining, but setDisabled, setSubKeyPayload, the three
	 * setSubsOrigin setters and setWillAutoRenew return void and so end a chain.
	 */
	@Example("result")
	class SubscriptionResult {
		public final static String ACCOUNTS_MERGED_META_KEY = "accounts-merged";
		private String product;
		private String productEdition;
		private String productLine;
		private String pricingPlan;
		private String licenseType;
		private String masterId;
		private String masterName;
		private Date validFrom;
		/**
		 * In the seed sample validTo lies 100 days ahead and validToNoGrace 97 days ahead, so the
		 * no-grace end comes three days before validTo.
		 */
		private Date validTo;
		private Date validToNoGrace; // valid_to considering the grace period
		private Date created;
		private Date canceled;
		private Date disabled;
		private Long purgePeriodMs;
		private Long retentionPeriodMs;
		private String pricingPlanTitle;
		private Integer maxAccounts;
		private Long storagePerAccount;
		/**
		 * Starts as an empty map and is filled per device type; the seed sets two desktop and five
		 * mobile devices.
		 */
		private Map<DeviceType, Integer> devicesPerAccount = new HashMap<>();
		private Map<String, String> features = new HashMap<>();
		private Map<String, String> settings = new HashMap<>();
		private Map<String, String> metadata = new HashMap<>();
		/**
		 * Starts empty and may stay empty in list results, which can be partly loaded.
		 */
		private List<SubscriptionAccount> accounts = new ArrayList<>();
		private SubscriptionOrigin origin;
		/**
		 * Unlike the other maps, this one starts null in the no-argument form, so readers must
		 * check for null before using it.
		 */
		private Map<String, String> lastPaymentPayload = null;
		private String lastPaymentOrigin;
		private String lastPaymentManageUrl;
		private Boolean willAutoRenew;
		private Long sid;
		/**
		 * Boxed, so null means the trial state was not set.
		 */
		private Boolean isInTrial;
		/**
		 * Primitive, so it defaults to false; its Boolean getter autoboxes and never returns null.
		 */
		private boolean hasVariableAccounts;
		private UserRole currentUserRole;
		private Long dailyDownloadQuota;
		private String purchaseProduct;
		private Integer totalAccounts;
		private String pricingPlanShortTitle;
		private String productTitle;
		private String storageTitle;
		private Integer storageTier;
		private Long uploadFileSizeLimit;
		private Map<DeviceType, Integer> displayNumDevices = new HashMap<>();
		private String subsOriginId;
		private String subsOriginName;
		private String subsOriginManageURL;
		/**
		 * Starts null; the seed fills it with a status, the masked consumer and a support link.
		 */
		private Map<String, String> subKeyPayload;
		/**
		 * Starts null; the seed fills a HashSet with two consumable types.
		 */
		private Set<ConsumableType> consumableTypes;
		private String consumableOnlyPlan;


		/**
		 * Sample instance. Each day offset is computed as 100 * 24 * 60 * 60 = 8,640,000 in int,
		 * then * 1000L promotes it to long, giving 8,640,000,000 ms; without the L the product
		 * would overflow int. created reuses validFrom, and two sample member accounts each get
		 * three devices.
		 */
		public SubscriptionResult(String seed) {
			setProduct("OFFICESUITE_NOW");
			setPricingPlan("business");
			setPricingPlanTitle("Business");
			setPricingPlanShortTitle("Business");
			setLicenseType("Monthly");
			setMasterId("master.account@subscription.com");
			setMasterName("Master Name");
			setValidFrom(new Date(System.currentTimeMillis() - 100 * 24 * 60 * 60 * 1000L));
			setValidTo(new Date(System.currentTimeMillis() + 100 * 24 * 60 * 60 * 1000L));
			setValidToNoGrace(new Date(System.currentTimeMillis() + 97 * 24 * 60 * 60 * 1000L));
			setCreated(getValidFrom());
			setCanceled(null);
			setMaxAccounts(10);
			// Storage per account comes from SizeUnit parsing a size string rather than from a
			// literal byte count.
			setStoragePerAccount(SizeUnit.parse("5gb"));
			getDevicesPerAccount().put(DeviceType.desktop, 2);
			getDevicesPerAccount().put(DeviceType.mobile, 5);
			features.put("OSP-A", "yes");
			features.put("OSP-I", "no");
			features.put("OSP-W", "no");
			metadata.put("a", "b");
			metadata.put("c", "d");
			metadata.put("e", "f");
			accounts.add(new SubscriptionAccount("slave.user1@subscription.com"));
			accounts.add(new SubscriptionAccount("slave.user2@subscription.com"));
			// Sample origin data: manual origin, no last-payment origin or manage URL, and a fixed
			// store id, name and manage URL.
			origin = SubscriptionOrigin.manual;
			lastPaymentPayload = new HashMap<>();
			lastPaymentOrigin = null;
			lastPaymentManageUrl = null;
			subsOriginId = "web_paypal";
			subsOriginName = "Example Store";
			subsOriginManageURL = "https://store.example";
			subKeyPayload = new HashMap<>();
			subKeyPayload.put("status", "consumedByAnotherUser");
			subKeyPayload.put("consumedBy", "u**r@e**e.example");
			subKeyPayload.put("supportLink", "https://support.example/help");
			consumableTypes = new HashSet<>(Arrays.asList(ConsumableType.text_ai, ConsumableType.translate));
			consumableOnlyPlan = "no";
		}

		/**
		 * Leaves the maps and the account list as their field initialisers made them,
		 * lastPaymentPayload, subKeyPayload and consumableTypes null, and hasVariableAccounts
		 * false.
		 */
		public SubscriptionResult() {

		}

		/**
		 * Getters hand out the live collections, so a caller that mutates the returned list or map
		 * changes this bean.
		 */
		public List<SubscriptionAccount> getAccounts() {
			return accounts;
		}

		public Date getCanceled() {
			return canceled;
		}

		public String getConsumableOnlyPlan() {
			return consumableOnlyPlan;
		}

		public Set<ConsumableType> getConsumableTypes() {
			return consumableTypes;
		}

		public Date getCreated() {
			return created;
		}

		public UserRole getCurrentUserRole() {
			return currentUserRole;
		}

		public Long getDailyDownloadQuota() {
			return dailyDownloadQuota;
		}

		public Map<DeviceType, Integer> getDevicesPerAccount() {
			return devicesPerAccount;
		}

		public Date getDisabled() {
			return disabled;
		}

		public Map<DeviceType, Integer> getDisplayNumDevices() {
			return displayNumDevices;
		}

		public Map<String, String> getFeatures() {
			return features;
		}

		/**
		 * Autoboxes the primitive field, so it returns FALSE rather than null when never set.
		 */
		public Boolean getHasVariableAccounts() {
			return hasVariableAccounts;
		}

		/**
		 * Returns null when the trial state was never set.
		 */
		public Boolean getInTrial() {
			return isInTrial;
		}

		public String getLastPaymentManageUrl() {
			return lastPaymentManageUrl;
		}

		public String getLastPaymentOrigin() {
			return lastPaymentOrigin;
		}

		public Map<String, String> getLastPaymentPayload() {
			return lastPaymentPayload;
		}

		public String getLicenseType() {
			return licenseType;
		}

		public String getMasterId() {
			return masterId;
		}

		public String getMasterName() {
			return masterName;
		}

		public Integer getMaxAccounts() {
			return maxAccounts;
		}

		public Map<String, String> getMetadata() {
			return metadata;
		}

		public SubscriptionOrigin getOrigin() {
			return origin;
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

		public String getProductEdition() {
			return productEdition;
		}

		public String getProductLine() {
			return productLine;
		}

		public String getProductTitle() {
			return productTitle;
		}

		public String getPurchaseProduct() {
			return purchaseProduct;
		}

		public Long getPurgePeriodMs() {
			return purgePeriodMs;
		}

		public Long getRetentionPeriodMs() {
			return retentionPeriodMs;
		}

		public Map<String, String> getSettings() {
			return settings;
		}

		public Long getSid() {
			return sid;
		}

		public Long getStoragePerAccount() {
			return storagePerAccount;
		}

		public Integer getStorageTier() {
			return storageTier;
		}

		public String getStorageTitle() {
			return storageTitle;
		}

		public Map<String, String> getSubKeyPayload() {
			return subKeyPayload;
		}

		public String getSubsOriginId() {
			return subsOriginId;
		}

		public String getSubsOriginManageURL() {
			return subsOriginManageURL;
		}

		public String getSubsOriginName() {
			return subsOriginName;
		}

		public Integer getTotalAccounts() {
			return totalAccounts;
		}

		public Long getUploadFileSizeLimit() {
			return uploadFileSizeLimit;
		}

		public Date getValidFrom() {
			return validFrom;
		}

		public Date getValidTo() {
			return validTo;
		}

		public Date getValidToNoGrace() {
			return validToNoGrace;
		}

		public Boolean getWillAutoRenew() {
			return willAutoRenew;
		}

		/**
		 * Stores the given list reference without copying.
		 */
		public SubscriptionResult setAccounts(List<SubscriptionAccount> accounts) {
			this.accounts = accounts;
			return this;
		}

		public SubscriptionResult setCanceled(Date canceled) {
			this.canceled = canceled;
			return this;
		}

		public SubscriptionResult setConsumableOnlyPlan(String consumableOnlyPlan) {
			this.consumableOnlyPlan = consumableOnlyPlan;
			return this;
		}

		public SubscriptionResult setConsumableTypes(Set<ConsumableType> consumableTypes) {
			this.consumableTypes = consumableTypes;
			return this;
		}

		public SubscriptionResult setCreated(Date created) {
			this.created = created;
			return this;
		}

		public SubscriptionResult setCurrentUserRole(UserRole currentUserRole) {
			this.currentUserRole = currentUserRole;
			return this;
		}

		public SubscriptionResult setDailyDownloadQuota(Long dailyDownloadQuota) {
			this.dailyDownloadQuota = dailyDownloadQuota;
			return this;
		}

		public SubscriptionResult setDevicesPerAccount(Map<DeviceType, Integer> devicesPerAccount) {
			this.devicesPerAccount = devicesPerAccount;
			return this;
		}

		/**
		 * Returns void, unlike most setters of this class, so it cannot be chained.
		 */
		public void setDisabled(Date disabled) {
			this.disabled = disabled;
		}

		public SubscriptionResult setDisplayNumDevices(Map<DeviceType, Integer> displayNumDevices) {
			this.displayNumDevices = displayNumDevices;
			return this;
		}

		public SubscriptionResult setFeatures(Map<String, String> features) {
			this.features = features;
			return this;
		}

		/**
		 * Unboxes the argument into the primitive field, so passing null throws
		 * NullPointerException.
		 */
		public SubscriptionResult setHasVariableAccounts(Boolean hasVariableAccounts) {
			this.hasVariableAccounts = hasVariableAccounts;
			return this;
		}

		public SubscriptionResult setInTrial(Boolean inTrial) {
			isInTrial = inTrial;
			return this;
		}

		public SubscriptionResult setLastPaymentManageUrl(String lastPaymentManageUrl) {
			this.lastPaymentManageUrl = lastPaymentManageUrl;
			return this;
		}

		public SubscriptionResult setLastPaymentOrigin(String lastPaymentOrigin) {
			this.lastPaymentOrigin = lastPaymentOrigin;
			return this;
		}

		public SubscriptionResult setLastPaymentPayload(Map<String, String> lastPaymentPayload) {
			this.lastPaymentPayload = lastPaymentPayload;
			return this;
		}

		public SubscriptionResult setLicenseType(String licenseType) {
			this.licenseType = licenseType;
			return this;
		}

		public SubscriptionResult setMasterId(String masterId) {
			this.masterId = masterId;
			return this;
		}

		public SubscriptionResult setMasterName(String masterName) {
			this.masterName = masterName;
			return this;
		}

		public SubscriptionResult setMaxAccounts(Integer maxAccounts) {
			this.maxAccounts = maxAccounts;
			return this;
		}

		public SubscriptionResult setMetadata(Map<String, String> metadata) {
			this.metadata = metadata;
			return this;
		}

		public SubscriptionResult setOrigin(SubscriptionOrigin origin) {
			this.origin = origin;
			return this;
		}

		public SubscriptionResult setPricingPlan(String pricingPlan) {
			this.pricingPlan = pricingPlan;
			return this;
		}

		public SubscriptionResult setPricingPlanShortTitle(String pricingPlanShortTitle) {
			this.pricingPlanShortTitle = pricingPlanShortTitle;
			return this;
		}

		public SubscriptionResult setPricingPlanTitle(String pricingPlanTitle) {
			this.pricingPlanTitle = pricingPlanTitle;
			return this;
		}

		public SubscriptionResult setProduct(String product) {
			this.product = product;
			return this;
		}

		public SubscriptionResult setProductEdition(String productEdition) {
			this.productEdition = productEdition;
			return this;
		}

		public SubscriptionResult setProductLine(String productLine) {
			this.productLine = productLine;
			return this;
		}

		public SubscriptionResult setProductTitle(String productTitle) {
			this.productTitle = productTitle;
			return this;
		}

		public SubscriptionResult setPurchaseProduct(String purchaseProduct) {
			this.purchaseProduct = purchaseProduct;
			return this;
		}

		public SubscriptionResult setPurgePeriodMs(Long purgePeriodMs) {
			this.purgePeriodMs = purgePeriodMs;
			return this;
		}

		public SubscriptionResult setRetentionPeriodMs(Long retentionPeriodMs) {
			this.retentionPeriodMs = retentionPeriodMs;
			return this;
		}

		public SubscriptionResult setSettings(Map<String, String> settings) {
			this.settings = settings;
			return this;
		}

		public SubscriptionResult setSid(Long sid) {
			this.sid = sid;
			return this;
		}

		public SubscriptionResult setStoragePerAccount(Long storagePerAccount) {
			this.storagePerAccount = storagePerAccount;
			return this;
		}

		public SubscriptionResult setStorageTier(Integer storageTier) {
			this.storageTier = storageTier;
			return this;
		}

		public SubscriptionResult setStorageTitle(String storageTitle) {
			this.storageTitle = storageTitle;
			return this;
		}

		/**
		 * This setter and the origin setters below return void and cannot be chained.
		 */
		public void setSubKeyPayload(Map<String, String> subKeyPayload) {
			this.subKeyPayload = subKeyPayload;
		}

		public void setSubsOriginId(String subsOriginId) {
			this.subsOriginId = subsOriginId;
		}

		public void setSubsOriginManageURL(String subsOriginManageURL) {
			this.subsOriginManageURL = subsOriginManageURL;
		}

		public void setSubsOriginName(String subsOriginName) {
			this.subsOriginName = subsOriginName;
		}

		public SubscriptionResult setTotalAccounts(Integer totalAccounts) {
			this.totalAccounts = totalAccounts;
			return this;
		}

		public SubscriptionResult setUploadFileSizeLimit(Long uploadFileSizeLimit) {
			this.uploadFileSizeLimit = uploadFileSizeLimit;
			return this;
		}

		public SubscriptionResult setValidFrom(Date validFrom) {
			this.validFrom = validFrom;
			return this;
		}

		public SubscriptionResult setValidTo(Date validTo) {
			this.validTo = validTo;
			return this;
		}

		public SubscriptionResult setValidToNoGrace(Date validToNoGrace) {
			this.validToNoGrace = validToNoGrace;
			return this;
		}

		/**
		 * Returns void, so it must be called on its own rather than in a chain.
		 */
		public void setWillAutoRenew(Boolean willAutoRenew) {
			this.willAutoRenew = willAutoRenew;
		}

		@Override
		public String toString() {
			// Covers plan, validity, account and payment fields but leaves out others such as
			// productEdition, validToNoGrace, disabled, the origin and consumable fields; member
			// accounts print through SubscriptionAccount.toString.
			return "SubscriptionResult{" +
					"product='" + product + '\'' +
					", productLine='" + productLine + '\'' +
					", pricingPlan='" + pricingPlan + '\'' +
					", licenseType='" + licenseType + '\'' +
					", masterId='" + masterId + '\'' +
					", masterName='" + masterName + '\'' +
					", validFrom=" + validFrom +
					", validTo=" + validTo +
					", created=" + created +
					", canceled=" + canceled +
					", pricingPlanTitle='" + pricingPlanTitle + '\'' +
					", maxAccounts=" + maxAccounts +
					", storagePerAccount=" + storagePerAccount +
					", devicesPerAccount=" + devicesPerAccount +
					", features=" + features +
					", settings=" + settings +
					", metadata=" + metadata +
					", accounts=" + accounts +
					", origin=" + origin +
					", lastPaymentPayload=" + lastPaymentPayload +
					", lastPaymentOrigin='" + lastPaymentOrigin + '\'' +
					", lastPaymentManageUrl='" + lastPaymentManageUrl + '\'' +
					", willAutoRenew='" + willAutoRenew + '\'' +
					", sid=" + sid + '\'' +
					", subKeyPayload=" + subKeyPayload +
					'}';
		}
	}

	/**
	 * One device registered to a subscription account: token, device type, platform, when it was
	 * added and last used, and a name.
	 */
	@Example("device")
	class AccountDevice {
		private String token;
		private DeviceType deviceType;
		private Platform platform;
		private Date added;
		private Date used;
		private String name;

		/**
		 * Keeps the given token and fills the rest with sample values: a mobile Android device
		 * named with a fixed text. The two dates come from separate new Date() calls and can
		 * differ by a millisecond.
		 */
		public AccountDevice(String token) {
			this.token = token;
			this.deviceType = DeviceType.mobile;
			this.platform = Platform.android;
			this.added = new Date();
			this.used = new Date();
			this.name = "Device Name";
		}

		/**
		 * Leaves every field null.
		 */
		public AccountDevice() {
		}

		public Date getAdded() {
			return added;
		}

		public DeviceType getDeviceType() {
			return deviceType;
		}

		public String getName() {
			return name;
		}

		public Platform getPlatform() {
			return platform;
		}

		public String getToken() {
			return token;
		}

		public Date getUsed() {
			return used;
		}

		public AccountDevice setAdded(Date added) {
			this.added = added;
			return this;
		}

		public AccountDevice setDeviceType(DeviceType deviceType) {
			this.deviceType = deviceType;
			return this;
		}

		public AccountDevice setName(String name) {
			this.name = name;
			return this;
		}

		public AccountDevice setPlatform(Platform platform) {
			this.platform = platform;
			return this;
		}

		public AccountDevice setToken(String token) {
			this.token = token;
			return this;
		}

		public AccountDevice setUsed(Date used) {
			this.used = used;
			return this;
		}

		@Override
		public String toString() {
			// Prints without a class-name prefix, only braces, which keeps device lists inside
			// SubscriptionAccount.toString short.
			return "{" +
					"token='" + token + '\'' +
					", name='" + name + '\'' +
					", deviceType=" + deviceType +
					", platform=" + platform +
					", added=" + added +
					", used=" + used +
					'}';
		}
	}

	/**
	 * One member of a subscription: identity, contact fields, date added, registered devices,
	 * whether it is the master, and its role.
	 */
	@Example("account")
	class SubscriptionAccount {
		private String accountId;
		private String accountEmail;
		private String accountPhone;
		private String name;
		private Date added;
		private List<AccountDevice> devices = new ArrayList<>();
		private boolean isMaster;
		private UserRole role;

		/**
		 * Builds a sample member: the id doubles as the name, added is now, and three devices get
		 * random UUID tokens, so two instances never share tokens. Email, phone and role stay null
		 * and isMaster stays false.
		 */
		public SubscriptionAccount(String accountId) {
			this.accountId = accountId;

			this.name = accountId;
			this.added = new Date();
			devices.add(new AccountDevice(UUID.randomUUID().toString()));
			devices.add(new AccountDevice(UUID.randomUUID().toString()));
			devices.add(new AccountDevice(UUID.randomUUID().toString()));
		}

		/**
		 * Keeps the empty device list from the field initialiser; every other field is null or
		 * false.
		 */
		public SubscriptionAccount() { }

		public String getAccountEmail() {
			return accountEmail;
		}

		public String getAccountId() {
			return accountId;
		}

		public String getAccountPhone() {
			return accountPhone;
		}

		public Date getAdded() {
			return added;
		}

		public List<AccountDevice> getDevices() {
			return devices;
		}

		public String getName() {
			return name;
		}

		public UserRole getRole() {
			return role;
		}

		/**
		 * Backed by a primitive, so it is false unless setMaster(true) was called.
		 */
		public boolean isMaster() {
			return isMaster;
		}

		public SubscriptionAccount setAccountEmail(String accountEmail) {
			this.accountEmail = accountEmail;
			return this;
		}

		public SubscriptionAccount setAccountId(String accountId) {
			this.accountId = accountId;
			return this;
		}

		public SubscriptionAccount setAccountPhone(String accountPhone) {
			this.accountPhone = accountPhone;
			return this;
		}

		public SubscriptionAccount setAdded(Date added) {
			this.added = added;
			return this;
		}

		public SubscriptionAccount setDevices(List<AccountDevice> devices) {
			this.devices = devices;
			return this;
		}

		public SubscriptionAccount setMaster(boolean master) {
			isMaster = master;
			return this;
		}

		public SubscriptionAccount setName(String name) {
			this.name = name;
			return this;
		}

		/**
		 * Returns void, unlike the chaining setters above it.
		 */
		public void setRole(UserRole role) {
			this.role = role;
		}

		@Override
		public String toString() {
			// Labels the role as delegated admin and omits phone and the master flag.
			return "SubscriptionAccount{" +
					"accountId='" + accountId + '\'' +
					", accountEmail='" + accountEmail + '\'' +
					", name='" + name + '\'' +
					", added=" + added +
					", devices=" + devices +
					", delegated admin= " + role +
					'}';
		}
	}

	/**
	 * Lightweight member row returned by the quick-list commands: id, email, role and name, with
	 * no devices.
	 */
	@Example("info")
	class SubscriptionAccountInfo {
		private String accountId;
		private String accountEmail;
		private UserRole role;
		private String name;

		/**
		 * Sample row with a random UUID id, a fixed email and the userAdmin role; name stays null.
		 */
		public SubscriptionAccountInfo(String seed) {
			accountId = UUID.randomUUID().toString();
			accountEmail = "test@pest.com";
			role = UserRole.userAdmin;
		}

		public SubscriptionAccountInfo() {
		}

		/**
		 * Argument order is id, email, name, role, which differs from the field declaration order,
		 * so positional callers must follow this signature.
		 */
		public SubscriptionAccountInfo(String accountId, String accountEmail, String name, UserRole role) {
			this.accountId = accountId;
			this.accountEmail = accountEmail;
			this.name = name;
			this.role = role;
		}

		public String getAccountEmail() {
			return accountEmail;
		}

		public String getAccountId() {
			return accountId;
		}

		public String getName() {
			return name;
		}

		public UserRole getRole() {
			return role;
		}

		public void setAccountEmail(String accountEmail) {
			this.accountEmail = accountEmail;
		}

		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRole(UserRole role) {
			this.role = role;
		}

		@Override
		public String toString() {
			// Prints the email first and the id last.
			return "SubscriptionAccountInfo{" +
					"accountEmail='" + accountEmail + '\'' +
					", name='" + name + '\'' +
					", role=" + role +
					", accountId='" + accountId + '\'' +
					'}';
		}
	}

	/**
	 * Minimal subscription summary returned by the basic-subscription-info commands; the class
	 * name is spelled as declared.
	 */
	@Example("info")
	class BasicSubsriptionInfo {
		private SubscriptionOrigin origin;
		private Date created;
		private Date validTo;

		/**
		 * Sets nothing, so a seed instance is the same as a no-argument one: all fields null.
		 */
		public BasicSubsriptionInfo(String seed) {
		}

		/**
		 * Stores origin, creation date and end date as given, with no ordering check between the
		 * dates.
		 */
		public BasicSubsriptionInfo(SubscriptionOrigin origin, Date created, Date validTo) {
			this.origin = origin;
			this.created = created;
			this.validTo = validTo;
		}

		public BasicSubsriptionInfo() {
		}

		public Date getCreated() {
			return created;
		}

		public SubscriptionOrigin getOrigin() {
			return origin;
		}

		public Date getValidTo() {
			return validTo;
		}

		public void setCreated(Date created) {
			this.created = created;
		}

		public void setOrigin(SubscriptionOrigin origin) {
			this.origin = origin;
		}

		public void setValidTo(Date validTo) {
			this.validTo = validTo;
		}

		@Override
		public String toString() {
			return "BasicSubsriptionInfo{" +
					"origin=" + origin +
					", created=" + created +
					", validTo=" + validTo +
					'}';
		}
	}

	/**
	 * One period during which the subscription ran on a given plan.
	 */
	@Example("")
	class SubscriptionHistory {
		/**
		 * Declared without a modifier inside a class, so it is package-private; it replaces a null
		 * plan name.
		 */
		static final String PRICING_PLAN_UNKNOWN = "Unknown";
		private String pricingPlan;
		private Date from;
		private Date to;

		/**
		 * Sample period with both dates set to now, so from equals to.
		 */
		public SubscriptionHistory(String seed) {
			this.pricingPlan = "Business";
			this.from = new Date();
			this.to = new Date();
		}

		public SubscriptionHistory(String pricingPlan, Date from, Date to) {
			// A null plan becomes 'Unknown': new SubscriptionHistory(null, a, b).getPricingPlan()
			// returns 'Unknown'. The dates are stored without checking that from precedes to.
			this.pricingPlan = pricingPlan == null ? PRICING_PLAN_UNKNOWN : pricingPlan;
			this.from = from;
			this.to = to;
		}

		/**
		 * Skips the substitution, so pricingPlan stays null until setPricingPlan is called.
		 */
		public SubscriptionHistory() {
		}

		public Date getFrom() {
			return from;
		}

		public String getPricingPlan() {
			return pricingPlan;
		}

		public Date getTo() {
			return to;
		}

		public void setFrom(Date from) {
			this.from = from;
		}

		public void setPricingPlan(String pricingPlan) {
			// Same rule as the constructor: setPricingPlan(null) stores 'Unknown'.
			this.pricingPlan = pricingPlan == null ? PRICING_PLAN_UNKNOWN : pricingPlan;
		}

		public void setTo(Date to) {
			this.to = to;
		}
	}

	/**
	 * The explicit public is redundant on an interface member. Carries the outcome of
	 * merge-subscription and, when another user owns the subscription, that user's email and name.
	 */
	public class MergeSubscriptionResult {

		private Type type;

		private String anotherUserEmail;

		private String anotherUserName;

		/**
		 * Sets the outcome together with the other owner's details.
		 */
		public MergeSubscriptionResult(Type type, String anotherUserEmail, String anotherUserName) {
			this.type = type;
			this.anotherUserEmail = anotherUserEmail;
			this.anotherUserName = anotherUserName;
		}

		public MergeSubscriptionResult() {
		}

		public String getAnotherUserEmail() {
			return anotherUserEmail;
		}

		public String getAnotherUserName() {
			return anotherUserName;
		}

		public Type getType() {
			return type;
		}

		public void setAnotherUserEmail(String anotherUserEmail) {
			this.anotherUserEmail = anotherUserEmail;
		}

		public void setAnotherUserName(String anotherUserName) {
			this.anotherUserName = anotherUserName;
		}

		public void setType(Type type) {
			this.type = type;
		}

		/**
		 * Sets only the outcome and leaves both other-user fields null.
		 */
		public MergeSubscriptionResult(Type type) {
			this.type = type;
		}

		/**
		 * The trailing comma after the last constant is legal in a Java enum.
		 */
		public enum Type {
			ok,
			alreadyOwnedByThisUser,
			alreadyOwnedByAnotherNamedUser,
		}
	}

	/**
	 * Answer to validate-active-plan: each requested in-app item id mapped to valid or invalid.
	 */
	class ValidatePlanResponse {

		@Description("values: valid or invalid")
		private Map<String, Status> status;

		/**
		 * Sample map whose keys equal the sample ids of ValidatePlanRequest, one valid and one
		 * invalid.
		 */
		public ValidatePlanResponse(String seed) {
			status = new HashMap<>();
			status.put("a.b.c", Status.valid);
			status.put("a.b.c.1", Status.invalid);
		}

		public ValidatePlanResponse() {
		}

		public Map<String, Status> getStatus() {
			return status;
		}

		public void setStatus(Map<String, Status> status) {
			this.status = status;
		}

		/**
		 * Stores the given map reference without copying.
		 */
		public ValidatePlanResponse(Map<String, Status> status) {
			this.status = status;
		}

		public enum Status {
			valid, invalid
		}
	}

	/**
	 * Request of validate-active-plan: the in-app item ids to check.
	 */
	class ValidatePlanRequest {
		private List<String> inAppItemIds;

		public ValidatePlanRequest(String seed) {
			// Arrays.asList gives a fixed-size list: set works, but add or remove throws
			// UnsupportedOperationException.
			inAppItemIds = Arrays.asList("a.b.c", "a.b.c.1");
		}

		public ValidatePlanRequest() {
		}

		public List<String> getInAppItemIds() {
			return inAppItemIds;
		}

		public void setInAppItemIds(List<String> inAppItemIds) {
			this.inAppItemIds = inAppItemIds;
		}

		/**
		 * Stores the given list reference without copying.
		 */
		public ValidatePlanRequest(List<String> inAppItemIds) {
			this.inAppItemIds = inAppItemIds;
		}
	}
}
