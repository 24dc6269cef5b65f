/*
 * Receives AppsFlyer's attribution results for the application that registered it, and logs them.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public final class AppsFlyerListener implements AppsFlyerConversionListener {
    /**
     * All four callbacks only write a debug line under this tag; nothing is stored or passed on.
     */
    private static final String TAG = "AppsFlyer";

    public Application application;

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        // The conversion map's string form is logged as it stands.
        Log.d(TAG, "conversion data: " + data);
    }

    @Override
    public void onConversionDataFail(String error) {
        Log.d(TAG, "conversion data failed: " + error);
    }

    /**
     * Attribution on app open arrives here as a map of string values, unlike the conversion map.
     */
    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        Log.d(TAG, "app open attribution: " + data);
    }

    @Override
    public void onAttributionFailure(String error) {
        Log.d(TAG, "attribution failed: " + error);
    }
}
