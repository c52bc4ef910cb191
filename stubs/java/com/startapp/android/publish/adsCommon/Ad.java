/*
 * Stand-in for StartApp (com.startapp.android.publish, the pre-4.0 SDK), which no registry here
 * serves. No ad is ever shown: the common type of the ad objects handed to the listeners.
 */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
