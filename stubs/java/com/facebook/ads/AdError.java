/*
 * Stand-in for Facebook Audience Network (com.facebook.ads, 6.x API), which no registry here
 * serves. No ad is ever shown: the error handed to listeners when a load finds no ad.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
