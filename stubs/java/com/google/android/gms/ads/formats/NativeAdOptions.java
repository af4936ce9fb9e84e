/*
 * Stand-in for Google Mobile Ads (not served by any registry): native ad options, none of which
 * the stand-in uses.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
