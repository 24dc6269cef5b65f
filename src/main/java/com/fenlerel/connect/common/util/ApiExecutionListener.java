/*
 * Told once a fire-and-forget request to the service has run: code is null on success, else the
 * server's error code.
 */
package com.fenlerel.connect.common.util;

import com.fenlerel.connect.common.io.ApiErrorCode;

public interface ApiExecutionListener {
    void onExecuted(ApiErrorCode code);
}
