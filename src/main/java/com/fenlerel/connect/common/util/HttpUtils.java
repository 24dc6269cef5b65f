/*
 * Provides one process-wide OkHttpClient, built from a replaceable supplier in Hooks with a
 * 20-second connect and 2-minute read timeout by default.
 */
package com.fenlerel.connect.common.util;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public class HttpUtils {
    /**
     * Evaluated once when HttpUtils is first initialized, so a replacement supplier must be stored
     * in Hooks before anything touches CLIENT.
     */
    public static final OkHttpClient CLIENT = Hooks.clientSupplier.get();

    public static class Hooks {
        public static volatile Supplier<OkHttpClient> clientSupplier = () -> createDefaultClient();

        private static OkHttpClient createDefaultClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(2L, TimeUnit.MINUTES);
            return builder.build();
        }
    }
}
