/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, 6.x API), which no registry here
 * serves. No ad is ever shown: initialisation does nothing and completes at once.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
