package unnamed;

import com.facebook.internal.security.OidcSecurityUtil;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public final class ApiRetryTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object params;
    public final Serializable headers;
    public final Object callback;
    public final String methodName;

    public ApiRetryTask(ApiClient apiClient, JSONObject jsonObject, Hashtable hashtable, ResponseCallback responseCallback, String methodName) {
        this.kind = 0;
        this.target = apiClient;
        this.params = jsonObject;
        this.headers = hashtable;
        this.callback = responseCallback;
        this.methodName = methodName;
    }

    public ApiRetryTask(URL url, SecurityParams securityParams, String methodName, ReentrantLock reentrantLock, Condition condition) {
        this.kind = 1;
        this.target = url;
        this.params = securityParams;
        this.methodName = methodName;
        this.headers = reentrantLock;
        this.callback = condition;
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
                    ApiClient apiClient = (ApiClient) target;
                    JSONObject jsonObject = (JSONObject) params;
                    Hashtable hashtable = (Hashtable) headers;
                    ResponseCallback responseCallback = (ResponseCallback) callback;
                    ApiErrorMapper callResult = apiClient.callMethod(jsonObject, hashtable, responseCallback.getResponder());
                    long retryAfter = ApiClient.getRetryAfter(callResult);
                    Method method = apiClient.method;
                    ApiException exception = (ApiException) callResult.exception;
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
                    if (retryAfter >= 0L && apiClient.retryCount-- > 0) {
                        BroadcastHelper.mainHandler.postDelayed(new DelegatingRunnable(20, apiClient, responseCallback), retryAfter);
                    } else {
                        if (ApiErrorMapper.getErrorCode(exception) == ApiErrorCode.serverError) {
                            ApiClient.logServerError(callResult);
                        }
                        responseCallback.deliver(callResult);
                    }
                    return;
                }
            default:
                OidcSecurityUtil.a((URL) target, (SecurityParams) params, this.methodName, (ReentrantLock) headers, (Condition) callback);
                return;
        }
    }
}
