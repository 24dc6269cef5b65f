/*
 * Commons Logging factory class backed by SLF4J. Class loading obtains a named marker from
 * MarkerFactory, construction creates two concurrent maps, and two nested types implement Log.
 */
package org.apache.commons.logging.impl;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.MarkerFactory;

public final class Slf4jLogFactory extends LogFactory {
    static {
        MarkerFactory.getMarker("COMMONS-LOGGING");
    }

    public Slf4jLogFactory() {
        new ConcurrentHashMap();
        new ConcurrentHashMap();
    }

    public static final class Slf4jLocationAwareLog implements Log {
    }

    public static class Slf4jLog implements Log {
    }
}
