/*
 * Stand-in for AdMob (com.google.android.gms.ads, play-services-ads 19.x API), which no registry
 * here serves. No ad is ever shown: subclasses override the callbacks they need; only
 * onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }
}
