package com.fenlerel.connect.common.beans;

/** Answer to payments:get-plans-by-inapps; no caller reads its members, and the mapper skips the properties a class lacks. */
public class PricingPlanConfigs {
}
