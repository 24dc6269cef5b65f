/*
 * Volley listener of a connect command: onResponse posts an ApiRetryTask carrying the JSON
 * response to the executor. logger holds the executor, callback the Hashtable of response
 * headers, extra the tracker and appId the key.
 */
package unnamed;

import com.android.volley.Response;

import java.util.Hashtable;

import org.json.JSONObject;

public final class LoginResponseHandler implements Response.Listener {
    public final Object extra;
    public final Object callback;
    public final String appId;
    public final Object logger;

    /**
     * Here logger holds the executor, callback the Hashtable, extra the tracker and appId the key.
     */
    public LoginResponseHandler(ServiceProxy executor, Hashtable callback, ResultCallback requestQueue, String key) {
        this.logger = executor;
        this.callback = callback;
        this.extra = requestQueue;
        this.appId = key;
    }

    @Override
    public void onResponse(Object response) {
        ServiceProxy executor = (ServiceProxy) this.logger;
        Hashtable hashtable = (Hashtable) this.callback;
        ResultCallback requestQueue = (ResultCallback) this.extra;
        JSONObject jsonObject = (JSONObject) response;
        // The response must be a JSONObject; the retry work runs through the executor, not on the
        // calling thread.
        executor.post(new ApiRetryTask(executor, jsonObject, hashtable, requestQueue, appId));
    }
}
