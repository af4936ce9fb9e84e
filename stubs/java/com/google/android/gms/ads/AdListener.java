/*
 * Stand-in for Google Mobile Ads (not served by any registry): the ad events a loader reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
