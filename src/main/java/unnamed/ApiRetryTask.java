/*
 * Executes one API method call synchronously and then either schedules a delayed retry or hands
 * the result to a callback. run calls the ServiceProxy and logs the method name, method, error
 * code, retry delay and remaining retries. When a retry is allowed it posts a DelegatingRunnable
 * of kind 20 on the main handler. The retry counter lives on the shared ServiceProxy, so each
 * scheduled retry lowers it for every later run.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public final class ApiRetryTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object params;
    public final Serializable headers;
    public final Object callback;
    public final String methodName;

    public ApiRetryTask(ServiceProxy apiClient, JSONObject jsonObject, Hashtable hashtable, ResultCallback responseCallback, String methodName) {
        // The only constructor fixes kind at 0, so run always takes the first branch.
        this.kind = 0;
        this.target = apiClient;
        this.params = jsonObject;
        this.headers = hashtable;
        this.callback = responseCallback;
        this.methodName = methodName;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object callback = this.callback;
        Serializable headers = this.headers;
        Object params = this.params;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    Object[] logArgs = new Object[9];
                    logArgs[0] = "async executing method";
                    ServiceProxy apiClient = (ServiceProxy) target;
                    JSONObject jsonObject = (JSONObject) params;
                    Hashtable hashtable = (Hashtable) headers;
                    ResultCallback responseCallback = (ResultCallback) callback;
                    ApiErrorMapper callResult = apiClient.callMethod(jsonObject, hashtable);
                    long retryAfter = ServiceProxy.getRetryAfter(callResult);
                    Method method = apiClient.method;
                    ApiException exception = (ApiException) callResult.payload;
                    ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(exception);
                    Long retryAfterValue = retryAfter;
                    Integer retryCount = apiClient.retryCount;
                    logArgs[1] = this.methodName;
                    logArgs[2] = method;
                    logArgs[3] = "error";
                    logArgs[4] = errorCode;
                    logArgs[5] = "retryAfter";
                    logArgs[6] = retryAfterValue;
                    logArgs[7] = "retryCount";
                    logArgs[8] = retryCount;
                    ErrorLog.log(logArgs);
                    // Short-circuiting means the counter drops only when retryAfter is
                    // non-negative. With retryCount 1 and retryAfter 500, the first run schedules
                    // a retry after 500 ms and leaves 0; the next run fails 0 > 0 and delivers its
                    // result.
                    if (retryAfter >= 0L && apiClient.retryCount-- > 0) {
                        BaseApplication.mainHandler.postDelayed(new DelegatingRunnable(20, apiClient, responseCallback), retryAfter);
                    } else {
                        // Server errors are logged separately, and the result still reaches the
                        // callback afterwards.
                        if (ApiErrorMapper.getErrorCode(exception) == ApiErrorCode.serverError) {
                            ServiceProxy.logServerError(callResult);
                        }
                        responseCallback.onResult(callResult);
                    }
                    return;
                }
            default:
                return;
        }
    }
}
