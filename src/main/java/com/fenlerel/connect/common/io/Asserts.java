/*
 * Guard helpers that throw ApiException with a given code when a check fails, optionally adding a
 * message and one payload entry. Every variant ends in the five-argument assertTrue.
 */
package com.fenlerel.connect.common.io;

public class Asserts {

    public static <T> T assertNotNull(T obj, ApiErrorCode errorCode) {
        return assertNotNull(obj, errorCode, null);
    }

    public static void assertTrue(boolean expression, ApiErrorCode errorCode) {
        assertTrue(expression, errorCode, null, null, null);
    }

    public static <T> void assertIsNull(T obj, ApiErrorCode errorCode, String message) {
        assertTrue(obj == null, errorCode, message, null, null);
    }

    public static <T> void assertIsNull(T obj, ApiErrorCode errorCode) {
        assertIsNull(obj, errorCode, null);
    }

    /**
     * Throws exception if obj is null, thrown with error and message
     */
    public static <T> T assertNotNull(T obj, ApiErrorCode errorCode, String message) {
        assertTrue(obj != null, errorCode, message, null, null);
        return obj;
    }

    /**
     * Throws exception if expression is false, thrown with error, message and payload
     */
    public static void assertTrue(boolean expression, ApiErrorCode errorCode, String message, String payloadKey, String payloadValue) {
        if (!expression) {
            throw new ApiException(errorCode, message, payloadKey, payloadValue);
        }
    }

    /**
     * The two strings here are the payload key and value, not a message, and the message is left
     * null.
     */
    public static void assertTrue(boolean expression, ApiErrorCode errorCode, String payloadKey, String payloadValue) {
        assertTrue(expression, errorCode, null, payloadKey, payloadValue);
    }

    /**
     * Throws an exception if all arguments are null
     */
    public static void assertAnyNotNull(ApiErrorCode errorCode, Object... args) {
        // Returns at the first non-null argument. An empty or all-null argument list throws.
        for (Object arg : args) {
            if (arg != null)
                return;
        }
        assertTrue(false, errorCode);
    }
}
