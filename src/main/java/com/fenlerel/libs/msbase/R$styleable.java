/*
 * Holds a single five-element array of attribute identifiers named SmartAdBanner.
 */
package com.fenlerel.libs.msbase;

public final class R$styleable {
    public static final int[] SmartAdBanner = {2130969395, 2130969396, 2130969397, 2130969398, 2130969399};
}
