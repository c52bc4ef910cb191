/*
 * Stand-in for AdMob (com.google.android.gms.ads, play-services-ads 19.x API), which no registry
 * here serves. No ad is ever shown: the status handed to the initialisation listener carries
 * nothing.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
