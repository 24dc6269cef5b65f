/*
 * A runtime exception that carries an ApiErrorCode, a map of string payload entries and, for
 * server errors, a ServerErrorContext. Each of these can also be set after construction.
 */
package com.fenlerel.connect.common.io;

import java.util.HashMap;
import java.util.Map;

public class ApiException extends RuntimeException {
    public static final String TIMEOUT = "timeout";
    private ApiErrorCode apiErrorCode;
    private Map<String, String> payload = new HashMap<>();
    private ServerErrorContext serverErrorContext;

    public ApiException(ApiErrorCode apiErrorCode, String message) {
        // Passing an explicit null cause fixes the cause as absent, so initCause can no longer be
        // called on this instance.
        super(message, null);
        if (apiErrorCode == ApiErrorCode.serverError) {
            // Constructing with serverError also writes a line to standard output.
            System.out.println("?!");
        }
        this.apiErrorCode = apiErrorCode;
    }

    public ApiException() {}

    public ApiException(ApiErrorCode apiErrorCode, String message, String key, String value) {
        this(apiErrorCode, message);
        // An entry is added only for a non-null key; a null value is still stored.
        if (key != null) {
            payload.put(key, value);
        }
    }

    public ApiException(Throwable cause, ApiErrorCode apiErrorCode) {
        // Throwable takes the message from the cause's toString, or leaves it null when the cause
        // is null.
        super(cause);
        if (apiErrorCode == ApiErrorCode.serverError) {
            System.out.println("?!");
        }
        this.apiErrorCode = apiErrorCode;
    }

    public ApiException(ApiErrorCode apiErrorCode, Map<String, String> payload) {
        this(apiErrorCode);
        // The given map replaces the default empty one instead of being merged, so passing null
        // makes getPayload return null.
        setPayload(payload);
    }

    public ApiException(ApiErrorCode apiErrorCode) {
        // The message is empty rather than null, so toString gives the code followed by a colon
        // and space.
        this(apiErrorCode, "");
    }

    public ApiException(ApiErrorCode apiErrorCode, Throwable cause) {
        this(cause, apiErrorCode);
    }

    public ApiErrorCode getApiErrorCode() {
        return apiErrorCode;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        ApiErrorCode errorCode = getApiErrorCode();
        String message = getMessage() == null ? "" : ": " + getMessage();
        return errorCode + message;
    }

    public static ApiErrorCode getErrorCode(ApiException ex) {
        return ex == null ? null : ex.getApiErrorCode();
    }

    public boolean wasCanceledAsync() {
        return getCause() instanceof InterruptedException;
    }

    public ServerErrorContext getServerErrorContext() {
        return serverErrorContext;
    }

    public void setServerErrorContext(ServerErrorContext serverErrorContext) {
        this.serverErrorContext = serverErrorContext;
    }

    public void setApiErrorCode(ApiErrorCode apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }
}
