/*
 * Stand-in for StartApp (com.startapp.android.publish, the pre-4.0 SDK), which no registry here
 * serves. No ad is ever shown: the type of one native ad; no instance is ever delivered, since
 * loads never fill.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    Bitmap getImageBitmap();

    Bitmap getSecondaryImageBitmap();

    String getImageUrl();

    String getTitle();

    String getDescription();

    void sendImpression(Context context);

    void sendClick(Context context);
}
