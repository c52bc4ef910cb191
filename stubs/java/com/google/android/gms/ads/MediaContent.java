/*
 * Stand-in for AdMob (com.google.android.gms.ads, play-services-ads 19.x API), which no registry
 * here serves. No ad is ever shown: the media of a native ad (none is ever delivered).
 */
package com.google.android.gms.ads;

public interface MediaContent {
}
