/*
 * Lists the possible outcomes reported when a subscription key is consumed.
 */
package com.fenlerel.connect.common.beans;

public enum SubscriptionKeyStatus {
	consumedOk,
	consumedBySameUser,
	consumedByAnotherUser,
	consumedByAnonymousAccount,
	consumedMultiUsageKey
}
