/*
 * Stand-in for AdMob (com.google.android.gms.ads, play-services-ads 19.x API), which no registry
 * here serves. No ad is ever shown: only the banner size exists.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
