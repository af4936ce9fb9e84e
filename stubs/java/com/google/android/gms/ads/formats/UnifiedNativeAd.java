/*
 * Stand-in for Google Mobile Ads (not served by any registry): a loaded native ad with a headline,
 * a body and no images. A click on its view is reported to the loader's AdListener.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private AdListener listener;

    public UnifiedNativeAd(String headline, String body, AdListener listener) {
        this.headline = headline;
        this.body = body;
        this.listener = listener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public List<Image> getImages() {
        return new ArrayList<>();
    }

    /**
     * A destroyed ad reports no more clicks.
     */
    public void destroy() {
        listener = null;
    }

    void performClick() {
        if (listener != null) listener.onAdClicked();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
