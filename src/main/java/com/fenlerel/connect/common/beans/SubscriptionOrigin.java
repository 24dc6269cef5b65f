/*
 * Names how a subscription came about and maps each origin to a payment validity source.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.api.Payments;

public enum SubscriptionOrigin {
	payment,
	manual,
	subscriptionKey;

	/**
	 * manual has no matching case and falls through to other.
	 */
	public Payments.FeaturesResult.ValiditySource toSource() {
		switch (this) {
			case payment:
				return Payments.FeaturesResult.ValiditySource.payment;

			case subscriptionKey:
				return Payments.FeaturesResult.ValiditySource.key;
		}

		return Payments.FeaturesResult.ValiditySource.other;
	}
}
