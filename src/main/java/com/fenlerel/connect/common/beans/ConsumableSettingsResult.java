/*
 * Result bean mapping in-app item ids to ConsumableSettingsInfo. of builds one from an existing
 * map, and the String constructor fills in sample entries.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Example("")
@Description("consumable settings response returning information for the consumables configured for the requested in-apps")
public class ConsumableSettingsResult {

    @Description("Result map of the requested in-app item ids containing info for the consumable setting")
    private Map<String, ConsumableSettingsInfo> inApps = new HashMap<>();

    /**
     * Each of the two sample ids maps to a ConsumableSettingsInfo built from ex, not from the id,
     * so both entries carry the same sample values.
     */
    public ConsumableSettingsResult(String ex) {
        inApps = Stream.of("com.fileman.paypal.oneoff",
                "com.fenlerel.office.premiumconvert.2022.y_7trial.29.99.yearly")
                .collect(Collectors.toMap(name -> name, name -> createSettingsInfo(ex, name)));
    }

    private static String identityOf(final String name) {
        return name;
    }

    /**
     * The name argument is not used.
     */
    private static ConsumableSettingsInfo newSettingsInfo(String ex, String name) {
        return new ConsumableSettingsInfo(ex);
    }

    public static ConsumableSettingsInfo createSettingsInfo(String ex, String name) {
        return newSettingsInfo(ex, name);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String identity(String name) {
        return identityOf(name);
    }

    /**
     * Replaces the default empty HashMap with the given map itself, so later changes made through
     * either reference are shared.
     */
    public static ConsumableSettingsResult of(Map<String, ConsumableSettingsInfo> inApps) {
        ConsumableSettingsResult result = new ConsumableSettingsResult();
        result.setInApps(inApps);
        return result;
    }

    public Map<String, ConsumableSettingsInfo> getInApps() {
        return inApps;
    }

    public void setInApps(Map<String, ConsumableSettingsInfo> inApps) {
        this.inApps = inApps;
    }

    /**
     * Keeps inApps as the initial empty HashMap.
     */
    public ConsumableSettingsResult() {
    }
}
