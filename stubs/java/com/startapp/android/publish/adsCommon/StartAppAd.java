/*
 * Stand-in for StartApp (com.startapp.android.publish, the pre-4.0 SDK), which no registry here
 * serves. No ad is ever shown: loading does nothing, and showAd() reports adNotDisplayed to its
 * listener at once, so the caller always goes on.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode adMode) {
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }
}
