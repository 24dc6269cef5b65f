/*
 * A recorded call to the account service waiting to be sent: the api method, its arguments and
 * the request headers. then(callback) sends it to the connect address (url) through the Volley
 * transport (ApiCallbackDispatcher mode 0); the JSON answer is read off the delivery thread
 * (post, ApiRetryTask), and the callback gets the result holder: storage holds the method's
 * result, payload the ApiException of a refused call. A serverError with retryAfter is sent
 * again while retryCount lasts.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.io.CommandClient;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public final class ServiceProxy {
    public final Method method;
    public final Object[] args;
    public final Hashtable<String, String> connection;
    public String url;
    public int retryCount;

    public ServiceProxy(Method method, Object[] args, Hashtable<String, String> connection) {
        this.method = method;
        this.args = args;
        this.connection = connection;
    }

    public void then(ResultCallback callback) {
        url = ConfigUtils.getConnectUrl() + "/api";
        new ApiCallbackDispatcher(0, this, callback).accept(url);
    }

    public void post(Runnable task) {
        NetworkExecutor.backgroundExecutor.execute(task);
    }

    /**
     * Reads the server's answer to this call: the method's result, or the ApiException of its
     * error code.
     */
    public ApiErrorMapper callMethod(JSONObject answer, Hashtable responseHeaders) {
        try {
            return new ApiErrorMapper(CommandClient.resolveBody(answer, method), null, false);
        } catch (ApiException e) {
            return new ApiErrorMapper(null, e, false);
        } catch (Throwable e) {
            return new ApiErrorMapper(null, new ApiException(ApiErrorCode.clientError, e), false);
        }
    }

    /**
     * The delay in ms after which the server asks for the call again, or -1.
     */
    public static long getRetryAfter(ApiErrorMapper result) {
        ApiException error = (ApiException) result.payload;
        if (error == null || error.getServerErrorContext() == null || error.getServerErrorContext().getRetryAfter() == null) {
            return -1L;
        }
        return error.getServerErrorContext().getRetryAfter();
    }

    public static void logServerError(ApiErrorMapper result) {
        ApiException error = (ApiException) result.payload;
        ErrorLog.log("server error", error == null ? null : error.getServerErrorContext());
    }
}
