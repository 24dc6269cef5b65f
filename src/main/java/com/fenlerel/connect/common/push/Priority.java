/*
 * The delivery priority of a push message, written to the JSON payload by its constant name:
 * "normal" or "high", the two values PushMessage's priority field documents.
 */
package com.fenlerel.connect.common.push;

public enum Priority {
    normal,
    high
}
