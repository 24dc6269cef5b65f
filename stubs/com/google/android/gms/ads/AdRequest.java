/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, v20+ API), which
 * is not served here. What an ad load asks for. This stand-in serves no ads, so every load
 * it is given ends in ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
