package com.fenlerel.connect.common.beans;

/**
 * The ways an account connects: 1 custom (email or phone), 2 Facebook, 3 Google, 5 Apple, 6 Huawei.
 */
public final class ConnectType {
    public static final long CUSTOM = 1, FACEBOOK = 2, GOOGLE = 3, APPLE = 5, HUAWEI = 6;

    public static long[] values() {
        return new long[]{CUSTOM, FACEBOOK, GOOGLE, APPLE, HUAWEI};
    }
}
