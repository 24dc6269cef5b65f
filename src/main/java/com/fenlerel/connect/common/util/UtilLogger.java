/*
 * Logger of the connect common code: joins its arguments with tabs into one line on the
 * "connect" java.util.logging logger, then logs the stack trace of each Throwable among them.
 * logImportant writes at WARNING level, log at FINE, so only the important lines show by default.
 */
package com.fenlerel.connect.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilLogger {

    private static final Logger LOGGER = Logger.getLogger("connect");

    public static void log(Object... args) {
        write(Level.FINE, args);
    }

    public static void logImportant(Object... args) {
        write(Level.WARNING, args);
    }

    private static void write(Level level, Object... args) {
        if (!LOGGER.isLoggable(level)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (Object arg : args) {
            line.append(line.length() == 0 ? "" : "\t").append(arg);
        }
        LOGGER.log(level, line.toString());
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                LOGGER.log(level, "", (Throwable) arg);
            }
        }
    }
}
