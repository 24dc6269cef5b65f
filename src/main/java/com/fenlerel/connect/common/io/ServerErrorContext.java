/*
 * Holder for the details of a failed server call: the invoked method, a JSON object, the error
 * code, payload, server trace and an optional retry delay, all set once in the constructor and
 * read through getters.
 */
package com.fenlerel.connect.common.io;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class ServerErrorContext {
    private Method method;
    private JSONObject object;
    private ApiErrorCode code;
    private Map<String, String> payload;
    private String srvTrace;
    private Long retryAfter;

    public ServerErrorContext(Method method, JSONObject object, ApiErrorCode code, Map<String, String> payload, String srvTrace, Long retryAfter) {
        this.method = method;
        this.object = object;
        this.code = code;
        this.payload = payload;
        this.srvTrace = srvTrace;
        this.retryAfter = retryAfter;
    }

    public ApiErrorCode getCode() {
        return code;
    }

    public Method getMethod() {
        return method;
    }

    public JSONObject getObject() {
        return object;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public Long getRetryAfter() {
        return retryAfter;
    }

    public String getSrvTrace() {
        return srvTrace;
    }

    /**
     * The trace is replaced by a placeholder, so printing this object shows only whether a trace
     * exists, not its text.
     */
    @Override
    public String toString() {
        return "ServerErrorContext{" +
                "method=" + method +
                ", object=" + object +
                ", code=" + code +
                ", payload=" + payload +
                ", srvTrace='" + (srvTrace == null ? null : "<stacktrace>") + '\'' +
                ", retryAfter=" + retryAfter +
                '}';
    }
}
