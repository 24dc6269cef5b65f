/*
 * The AppsFlyer developer key that start-up hands to the AppsFlyer SDK.
 */
package unnamed;

public final class AppsFlyerConfig {
    public static String devKey;

    private AppsFlyerConfig() {
    }
}
