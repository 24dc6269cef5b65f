/*
 * Posts URL-encoded form data through one shared OkHttp client and returns the response body
 * parsed as a JSON object. The static block fixes the form media type and a 30-second read timeout
 * before any call; postForm builds the body, adds the caller's headers, runs the request
 * synchronously and copies the response headers into the caller's table.
 */
package unnamed;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormPoster {
    /**
     * Null if the media type string fails to parse.
     */
    public static final MediaType formType;
    public static final OkHttpClient httpClient;
    static {
        try {
            // The parsed JSON type is discarded; only the form type is kept.
            MediaType.parse("application/json; charset=utf-8");
        } catch (IllegalArgumentException e) {
        }
        MediaType type = null;
        try {
            type = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        } catch (IllegalArgumentException e) {
        }
        formType = type;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * Each pair is encoded as key=value followed by '&', in map iteration order, so pairs a=1 and
     * b=x y give "a=1&b=x+y&". An encoding error is printed and ends the body early, keeping the
     * pairs before it. Response headers with a repeated name keep the last value. Throws
     * IOException on transport failure and JSONException when the body is not a JSON object.
     */
    public static JSONObject postForm(String url, Map<String, String> formData, Map<String, String> headers, Hashtable<String, String> responseHeaders) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                sb.append('&');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody formBody = null;
        try {
            formBody = RequestBody.create(formType, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", formBody);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            requestBuilder.addHeader(key, value);
        }
        Request request = requestBuilder.build();

        ErrorLog.log("OkHttp calling", url);
        String text;
        // The response is closed after its body is read, whether or not reading succeeds.
        try (Response response = httpClient.newCall(request).execute()) {
            text = response.body().string();
            ErrorLog.log("OkHttp response", text);
            Headers headers2 = response.headers();
            for (int i = 0, size = headers2.size(); i < size; i++) {
                String name = headers2.name(i);
                String value = headers2.value(i);
                if (name != null) {
                    responseHeaders.put(name, value);
                }
            }
        }
        return new JSONObject(text);
    }

}
