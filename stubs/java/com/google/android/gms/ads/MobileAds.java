/*
 * Stand-in for Google Mobile Ads (not served by any registry): there is no SDK to start and no ad
 * server to contact.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
