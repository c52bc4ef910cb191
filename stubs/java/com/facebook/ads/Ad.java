/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, 6.x API), which no registry here
 * serves. No ad is ever shown: the common type of the ad objects handed to the listeners.
 */
package com.facebook.ads;

public interface Ad {
}
