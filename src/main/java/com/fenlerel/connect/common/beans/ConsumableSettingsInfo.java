/*
 * Describes one in-app item's billing period and its unit limits per consumable type. UnitsResult
 * holds the trial limit and the per-period limit. The @Description and @Example annotations
 * document the fields. The String constructors produce sample values: a montly period, with abbyy
 * and translate entries of 5 trial units and 10 period units.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Example("")
@Description("consumable settings result containing info for single in-app item")
public class ConsumableSettingsInfo {

    @Description("The billing period of the requested in-app item")
    private BillingPeriod period;

    @Description("Consumable type to units map")
    private Map<ConsumableType, UnitsResult> unitsResultMap;

    /**
     * inAppId is passed along but UnitsResult does not use it. toMap throws IllegalStateException
     * on a duplicate key, which cannot happen with the two distinct types here.
     */
    public ConsumableSettingsInfo(String inAppId) {
        this.period = BillingPeriod.montly;
        this.unitsResultMap = Stream.of(ConsumableType.abbyy, ConsumableType.translate)
                .collect(Collectors.toMap(type -> type, type -> createUnitsResult(inAppId, type)));
    }

    /**
     * The type argument is not used, so every result is built the same way.
     */
    private static UnitsResult newUnitsResult(String inAppId, ConsumableType type) {
        return new UnitsResult(inAppId);
    }

    private static ConsumableType identityOf(final ConsumableType name) {
        return name;
    }

    /**
     * Delegates to newUnitsResult, so the result does not depend on type.
     */
    public static UnitsResult createUnitsResult(String inAppId, ConsumableType type) {
        return newUnitsResult(inAppId, type);
    }

    /**
     * Returns its argument unchanged.
     */
    public static ConsumableType identityType(ConsumableType type) {
        return identityOf(type);
    }

    public BillingPeriod getPeriod() {
        return period;
    }

    public Map<ConsumableType, UnitsResult> getUnitsResultMap() {
        return unitsResultMap;
    }

    public void setPeriod(BillingPeriod period) {
        this.period = period;
    }

    public void setUnitsResultMap(Map<ConsumableType, UnitsResult> unitsResultMap) {
        this.unitsResultMap = unitsResultMap;
    }

    /**
     * Leaves period and unitsResultMap null, since neither field has an initializer.
     */
    public ConsumableSettingsInfo() {
    }

    /**
     * Keeps the given map itself rather than a copy.
     */
    public ConsumableSettingsInfo(BillingPeriod period, Map<ConsumableType, UnitsResult> unitsResultMap) {
        this.period = period;
        this.unitsResultMap = unitsResultMap;
    }

    @Example("")
    @Description("unit result containing info for the max units available in the trial period and the actual period of the subscription")
    public static class UnitsResult {

        @Description("the max units available in the trial period of the subscription")
        private long unitsInTrial;

        @Description("the max units available in the period of the subscription")
        private long unitsInPeriod;

        /**
         * Ignores inAppId and always sets 5 trial units and 10 period units.
         */
        public UnitsResult(String inAppId) {
            this.unitsInTrial = 5;
            this.unitsInPeriod = 10;
        }

        public long getUnitsInPeriod() {
            return unitsInPeriod;
        }

        public long getUnitsInTrial() {
            return unitsInTrial;
        }

        public void setUnitsInPeriod(long unitsInPeriod) {
            this.unitsInPeriod = unitsInPeriod;
        }

        public void setUnitsInTrial(long unitsInTrial) {
            this.unitsInTrial = unitsInTrial;
        }

        /**
         * Both limits stay 0 until they are set.
         */
        public UnitsResult() {
        }

        public UnitsResult(long unitsInTrial, long unitsInPeriod) {
            this.unitsInTrial = unitsInTrial;
            this.unitsInPeriod = unitsInPeriod;
        }
    }
}
