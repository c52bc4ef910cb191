/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, 6.x API), which no registry here
 * serves. No ad is ever shown: the "ad choices" view of a native ad is an empty view group.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
