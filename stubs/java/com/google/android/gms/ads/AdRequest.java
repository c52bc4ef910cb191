/*
 * Stand-in for AdMob (com.google.android.gms.ads, play-services-ads 19.x API), which no registry
 * here serves. No ad is ever shown: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code passed to onAdFailedToLoad: the ad server had no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
