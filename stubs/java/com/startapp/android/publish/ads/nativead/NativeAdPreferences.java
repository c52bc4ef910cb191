/*
 * Stand-in for StartApp (com.startapp.android.publish, the pre-4.0 SDK), which no registry here
 * serves. No ad is ever shown: the preferences are accepted and not used.
 */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
