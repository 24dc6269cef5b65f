/*
 * Maps billing periods to string aliases and millisecond lengths, and back again. Each constant's
 * alias is its name except montly, whose alias is "monthly". Only weekly, montly and yearly have a
 * real length. The other constants report -1 from ms(), and getDelta, valueOf(Long) and
 * findLargest all use that value as it is.
 */
package com.fenlerel.connect.common.beans;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum BillingPeriod {
    weekly,
    montly("monthly"),
    yearly,
    oneoff,
    recurring,
    nonrecurring;

    private final String alias;

    BillingPeriod() {
        this.alias = this.name();
    }

    BillingPeriod(String alias) {
        this.alias = alias;
    }

    public static BillingPeriod fromName(String name) {
        return BillingPeriod.valueOf(name);
    }

    public static boolean matchesAlias(String name, BillingPeriod period) {
        return period.alias != null && period.alias.equals(name);
    }

    /**
     * Aliases are tried first and constant names second, through Enum.valueOf. So "monthly" and
     * "montly" both give montly, and an unknown string throws IllegalArgumentException.
     */
    public static BillingPeriod toPeriod(final String alias) {
        Optional<BillingPeriod> result = Arrays.stream(BillingPeriod.values()).filter(billingPeriod -> BillingPeriod.matchesAlias(alias, billingPeriod)).findAny();

        return result.orElseGet(() -> BillingPeriod.valueOf(alias));
    }

    public static boolean isDisplayable(BillingPeriod period) {
        return BillingPeriod.isDisplayablePeriod(period);
    }

    public static List<BillingPeriod> getDisplayablePeriods() {
        return Stream.of(BillingPeriod.values())
                .filter(period -> {
                    return isDisplayablePeriod(period);
                })
                .collect(Collectors.toList());
    }

    public static List<BillingPeriod> getConsumablesSupporting() {
        return Arrays.asList(BillingPeriod.weekly,
                BillingPeriod.montly,
                BillingPeriod.yearly,
                BillingPeriod.oneoff,
                BillingPeriod.nonrecurring);
    }

    private static boolean isDisplayablePeriod(BillingPeriod period) {
        return !Arrays.asList(BillingPeriod.recurring, BillingPeriod.nonrecurring).contains(period);
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasOrName() {
        if (alias == null) {
            return name();
        }
        return alias;
    }

    /**
     * A null length counts as one period. Otherwise the division truncates: 20 days on weekly is
     * 1728000000 / 604800000 = 2.
     */
    public Integer getDelta(Long deltaMs) {
        if (deltaMs == null) {
            return 1;
        }
        return (int) (deltaMs / ms());
    }

    /**
     * A month is fixed at 30 days and a year at 365 days.
     */
    public long ms() {
        long result = -1;
        switch (this) {
            case weekly:
                result = 1000L * 3600 * 24 * 7;
                break;
            case montly:
                result = 1000L * 3600 * 24 * 30;
                break;
            case yearly:
                result = 1000L * 3600 * 24 * 365;
                break;
        }
        return result;
    }

    /**
     * Picks the constant whose ms() is closest to value and returns at once on an exact match.
     * Ties keep the earlier constant because the comparison is strict. The -1 constants compete
     * too, so 0 gives oneoff and 2600000000 gives montly (distance 8000000). A null value fails
     * when it is unboxed.
     */
    public static BillingPeriod valueOf(Long value) {
        BillingPeriod result = null;

        long smallestDifference = 0;
        for (BillingPeriod period : BillingPeriod.values()) {
            long difference = Math.abs(value - period.ms());
            if (difference == 0) {
                return period;
            }
            if (result == null || difference < smallestDifference) {
                smallestDifference = difference;
                result = period;
            }
        }

        return result;
    }

    /**
     * Returns the first constant, in declaration order, whose ms() divides value, so weekly wins
     * whenever it divides. For example, 31536000000 gives yearly. Any long modulo -1 is 0, so
     * values that no earlier period divides return oneoff.
     */
    public static BillingPeriod findLargest(Long value) {
        if (value == null) {
            return BillingPeriod.oneoff;
        }
        for (BillingPeriod period : BillingPeriod.values()) {
            if (value % period.ms() == 0) {
                return period;
            }
        }
        return BillingPeriod.montly;
    }
}
