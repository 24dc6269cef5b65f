/*
 * Commons Logging factory class for the Log4j API. Loading the class obtains a named marker from
 * MarkerManager, and construction builds a LogAdapter and a concurrent map. Log4j2Log is declared
 * as a Log implementation.
 */
package org.apache.commons.logging.impl;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.spi.AbstractLoggerAdapter;

public final class Log4jApiLogFactory extends LogFactory {
    static {
        MarkerManager.getMarker("COMMONS-LOGGING");
    }

    public Log4jApiLogFactory() {
        new LogAdapter();
        new ConcurrentHashMap();
    }

    public static final class LogAdapter extends AbstractLoggerAdapter<Log> {
        private LogAdapter() {
        }
    }

    public static final class Log4j2Log implements Log {
    }
}
