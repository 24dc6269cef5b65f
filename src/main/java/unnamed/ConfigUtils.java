/*
 * Settings of the connect client: named properties that override the built-in values, and the
 * addresses of the account service. Nothing here names a host; the server address is the
 * server_url string unless the "server_url" property points elsewhere (a test points it at this
 * machine), and the connect address is the server address unless "connect_url" is set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Properties;

public final class ConfigUtils {
    /**
     * Overrides of the built-in values, by property name.
     */
    public static final Properties PROPERTIES = new Properties();

    /**
     * False makes the sign-in dialogs secure windows that can't be captured.
     */
    public static boolean allowScreenshots;

    public static String getProperty(String key, String defaultValue) {
        return PROPERTIES.getProperty(key, defaultValue);
    }

    public static boolean isEnabled(String key) {
        return Boolean.parseBoolean(getProperty(key, null));
    }

    /**
     * The server address without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    public static String getServerUrl() {
        return trimSlash(getProperty("server_url", BaseApplication.dictApp.getString(R.string.server_url)));
    }

    /**
     * The account service address without a trailing slash; requests go to it plus "/api".
     */
    public static String getConnectUrl() {
        String url = getProperty("connect_url", null);
        return TextUtils.isEmpty(url) ? getServerUrl() : trimSlash(url);
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
