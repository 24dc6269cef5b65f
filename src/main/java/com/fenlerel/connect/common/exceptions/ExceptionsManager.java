package com.fenlerel.connect.common.exceptions;

import com.fenlerel.connect.common.io.ApiException;

import java.util.List;
import java.util.Map;

public class ExceptionsManager {

    /**
     * Gives the code a throwable is answered with: an ApiException its own code and payload, a
     * RetryAfterException itself, any other throwable the first rule whose sample cause is of its
     * type (with the request's payload), or null when none fits.
     */
    public static RetryAfterException resolveToRetryable(Throwable e, List<RetryAfterException> rules, Map<String, String> payload) {
        if (e instanceof RetryAfterException) {
            return (RetryAfterException) e;
        }
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            return new RetryAfterException(e, apiException.getApiErrorCode(), apiException.getPayload(), null);
        }
        if (rules != null) {
            for (RetryAfterException rule : rules) {
                if (rule.getCause() != null && rule.getCause().getClass().isInstance(e)) {
                    return new RetryAfterException(e, rule.getErrorCode(), payload, rule.retryAfterMs());
                }
            }
        }
        return null;
    }
}
