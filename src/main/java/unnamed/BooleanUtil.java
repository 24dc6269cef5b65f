/*
 * The switch for the anonymous usage events that AssetCopyTask sends. The code names no source for
 * it; it is read as a connect-client setting (ConfigUtils property "events_enabled", on unless set
 * to false).
 */
package unnamed;

public final class BooleanUtil {
    private BooleanUtil() {
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(ConfigUtils.getProperty("events_enabled", "true"));
    }
}
