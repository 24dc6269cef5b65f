package com.fenlerel.connect.common.io;

/** Receives the command server's trace lines. */
public interface Logger {
    void log(Object... args);
}
