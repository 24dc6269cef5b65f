/*
 * Provides one process-wide HttpClient, built from a replaceable supplier in Hooks with a
 * 20-second connect and 2-minute read timeout by default.
 */
package com.fenlerel.connect.common.util;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import unnamed.Durations;
import unnamed.HttpClient;
import unnamed.HttpClientBuilder;

public class HttpUtils {
    /**
     * Evaluated once when HttpUtils is first initialized, so a replacement supplier must be stored
     * in Hooks before anything touches CLIENT.
     */
    public static final HttpClient CLIENT = Hooks.clientSupplier.get();

    public static class Hooks {
        public static volatile Supplier<HttpClient> clientSupplier = () -> createDefaultClient();

        private static HttpClient createDefaultClient() {
            HttpClientBuilder builder = new HttpClientBuilder();
            builder.connectTimeout = Durations.toMillis(20L, TimeUnit.SECONDS);
            builder.readTimeout = Durations.toMillis(2L, TimeUnit.MINUTES);
            return new HttpClient(builder);
        }
    }
}
