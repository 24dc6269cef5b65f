package com.fenlerel.connect.common.exceptions;

import com.fenlerel.connect.common.io.ApiErrorCode;

import java.util.Map;

/**
 * A failure answered with an error code, its payload and, where the client may try again, the
 * delay in ms before it should. Given to the command server as a rule, its cause is a sample of
 * the throwables it stands for.
 */
public class RetryAfterException extends RuntimeException {
    private final ApiErrorCode errorCode;
    private final Map<String, String> payload;
    private final Long retryAfterMs;

    public RetryAfterException(Throwable cause, ApiErrorCode errorCode, Map<String, String> payload, Long retryAfterMs) {
        super(cause);
        this.errorCode = errorCode;
        this.payload = payload;
        this.retryAfterMs = retryAfterMs;
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public Long retryAfterMs() {
        return retryAfterMs;
    }
}
