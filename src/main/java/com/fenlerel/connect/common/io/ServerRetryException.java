/*
 * Unchecked exception with no fields or logic of its own; each of its five constructors passes its
 * arguments straight to the matching RuntimeException constructor.
 */
package com.fenlerel.connect.common.io;

public class ServerRetryException extends RuntimeException {
    public ServerRetryException() {
    }

    public ServerRetryException(String message) {
        super(message);
    }

    public ServerRetryException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerRetryException(Throwable cause) {
        super(cause);
    }

    public ServerRetryException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
