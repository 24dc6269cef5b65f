/*
 * Static guards that throw an ApiException carrying the given code and details when a condition
 * fails; assertNotNull returns its argument so a check can sit inline in an expression. The
 * four-argument assertTrue also hands a stack-trace string to the ApiException.
 */
package com.fenlerel.connect.common.io;

public class FileAsserts {

    public static <T> T assertNotNull(T arg, ApiErrorCode errorCode, String errorDetails) {
        assertTrue(arg != null, errorCode, errorDetails);
        return arg;
    }

    public static <T> T assertNotNull(T arg, ApiErrorCode errorCode) {
        return assertNotNull(arg, errorCode, null);
    }

    public static void assertTrue(boolean condition, ApiErrorCode errorCode, String errorDetails) {
        if (!condition) {
            throw new ApiException(errorCode, errorDetails);
        }
    }

    public static void assertTrue(boolean condition, ApiErrorCode errorCode, String errorDetails, String stackTrace) {
        if (!condition) {
            throw new ApiException(errorCode, null, errorDetails, stackTrace);
        }
    }

    public static void assertTrue(boolean condition, ApiErrorCode errorCode) {
        assertTrue(condition, errorCode, null);
    }
}
