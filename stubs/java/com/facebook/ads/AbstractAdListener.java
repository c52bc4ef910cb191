/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, 6.x API), which no registry here
 * serves. No ad is ever shown: an interstitial listener whose callbacks do nothing, for subclasses
 * to override.
 */
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
