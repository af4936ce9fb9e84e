/*
 * Stand-in for Google Mobile Ads (not served by any registry): an ad request. Every ad of the
 * stand-in is a test ad, so test devices change nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
