/*
 * Builds a holder of three strings from the bundled umeng_config.json asset: app_key, channel and
 * push_secret. An empty channel falls back to the app's package name.
 */
package com.android.launcher3.aboutcustom;

import android.content.Context;

import org.json.JSONObject;

public class UmengCreator {
    public static UmengTrack create(Context context) {
        String json = AdmobUtil.getTextFromAssets(context, "umeng_config.json");
        String key = "";
        String channel = "";
        String secret = "";
        try {
            // Keys are read in order and getString throws on a missing key, so that field and all
            // later ones stay empty: without "channel", both channel and the secret remain "". A
            // missing or unparseable asset leaves all three empty.
            key = new JSONObject(json).getString("app_key");
            channel = new JSONObject(json).getString("channel");
            if (channel.length() == 0) channel = context.getPackageName();
            secret = new JSONObject(json).getString("push_secret");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UmengTrack(key, channel, secret);
    }

    /**
     * Holds the three values set in the constructor and exposes them only through getters, with no
     * setters.
     */
    public static class UmengTrack {
        private String appKey;
        private String channel;
        private String pushSecret;

        public UmengTrack(String appKey, String channel, String pushSecret) {
            this.appKey = appKey;
            this.channel = channel;
            this.pushSecret = pushSecret;
        }


        public String getAppKey() {
            return appKey;
        }

        public String getChannel() {
            return channel;
        }

        public String getPushSecret() {
            return pushSecret;
        }
    }
}
