/*
 * Sends a CommandClient request as a Volley POST, with form parameters taken from the request and
 * headers from the caller, and hands the parsed JSON object to the success listener. The priority
 * flag is read from RequestQueueSingleton's thread-local when the object is built, so it must be
 * set on the constructing thread beforehand. While the response is parsed, its headers are copied
 * into the caller's Hashtable, so the caller can read them once the listener fires.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenlerel.connect.common.io.CommandClient;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommandJsonRequest extends Request {

    public CommandJsonRequest(
      String authHeader,
      Map headers,
      CommandClient.Request request,
      Response.Listener listener,
      Response.ErrorListener errorListener,
      Hashtable ht)
    {
        super(Method.POST, authHeader, errorListener);
        this.headers = headers;
        this.request = request;
        this.listener = listener;
        this.responseHeaders = ht;

        // Null when no flag was set on this thread, which gives normal priority.
        Boolean highPriority = (Boolean)RequestQueueSingleton.threadLocal.get();
        this.highPriority = (highPriority != null) ? highPriority.booleanValue() : false;

        // With caching off, every POST goes to the network.
        setShouldCache(false);

        // 60000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow command fails
        // once instead of being sent again.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0f);

        setRetryPolicy(retryPolicy);
    }

    public final void cancel() {
        super.cancel();
        ErrorLog.log("Cancel request:", this);
    }

    public final void deliverResponse(Object response) {
        JSONObject responseJson = (JSONObject)response;
        this.listener.onResponse(responseJson);
    }

    public final Map getHeaders() {
        return this.headers;
    }

    public final Map getParams() {
        return this.request.getParameters();
    }

    public final Priority getPriority() {
        return this.highPriority ? Priority.HIGH : super.getPriority();
    }

    public final Response parseNetworkResponse(NetworkResponse response) {
        Response returnValue;
        try {
            // The charset comes from the response headers, and UTF-8 is used when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Headers are copied before the body is parsed, so they reach responseHeaders even
            // when the JSON turns out to be invalid.
            this.responseHeaders.putAll(response.headers);
            returnValue = Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException | JSONException e) {
            // A bad encoding or bad JSON becomes a ParseError, which goes to the error listener.
            return Response.error(new ParseError(e));
        }
        return returnValue;
    }

    public final Response.Listener listener;
    public final boolean highPriority;
    public final Map headers;
    public final CommandClient.Request request;
    public final Hashtable responseHeaders;
}
