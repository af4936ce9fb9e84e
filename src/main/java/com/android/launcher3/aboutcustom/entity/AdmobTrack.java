package com.android.launcher3.aboutcustom.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The native ad settings: for each ad network, its share of the loads and its ids.
 */
public class AdmobTrack {
    @SerializedName("native")
    private List<NativeBean> nativeX;

    public List<NativeBean> getNativeX() {
        return nativeX;
    }

    public static class NativeBean {
        private String ad;
        private int quantity;
        private String id;
        private String appid;

        public String getAd() {
            return ad;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getId() {
            return id;
        }

        public String getAppid() {
            return appid;
        }
    }
}
