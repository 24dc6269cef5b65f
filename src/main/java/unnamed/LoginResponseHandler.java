/*
 * Serves two unrelated callbacks, and the constructor used decides how the four shared fields must
 * be read. The first constructor suits completed, which passes appId, logger, callback and the
 * stored string, along with the received Bundle, to LoginManager.c. The second suits onResponse,
 * which posts an ApiRetryTask carrying the JSON response to the executor. Calling the method that
 * doesn't match the constructor throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import com.android.volley.Response;
import com.facebook.LoginStatusCallback;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;

import java.util.Hashtable;

import org.json.JSONObject;

public final class LoginResponseHandler implements Response.Listener, PlatformServiceClient.CompletedListener {
    public final Object extra;
    public final Object callback;
    public final String appId;
    public final Object logger;

    public LoginResponseHandler(String appId, LoginLogger logger, LoginStatusCallback callback, String response) {
        this.appId = appId;
        this.logger = logger;
        this.callback = callback;
        this.extra = response;
    }

    /**
     * Here logger holds the executor, callback the Hashtable, extra the tracker and appId the key.
     */
    public LoginResponseHandler(BackgroundExecutor executor, Hashtable callback, RequestTracker requestQueue, String key) {
        this.logger = executor;
        this.callback = callback;
        this.extra = requestQueue;
        this.appId = key;
    }

    @Override
    public void completed(Bundle values) {
        LoginLogger lo = (LoginLogger) this.logger;
        LoginStatusCallback cb = (LoginStatusCallback) this.callback;
        String token = (String) this.extra;
        LoginManager.c(appId, lo, cb, token, values);
    }

    @Override
    public void onResponse(Object response) {
        BackgroundExecutor executor = (BackgroundExecutor) this.logger;
        Hashtable hashtable = (Hashtable) this.callback;
        RequestTracker requestQueue = (RequestTracker) this.extra;
        JSONObject jsonObject = (JSONObject) response;
        // The response must be a JSONObject; the retry work runs through the executor, not on the
        // calling thread.
        executor.post(new ApiRetryTask(executor, jsonObject, hashtable, requestQueue, appId));
    }
}
