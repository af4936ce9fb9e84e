/*
 * Formatting helpers for a custom content screen. They map weather condition code strings to an
 * icon resource and an asset background bitmap, and turn English day and month abbreviations into
 * localized or numeric text. They also persist a weather channel bean as JSON in shared
 * preferences and hand out advertised app entries one at a time. The weather and date helpers keep
 * no state. The ad helpers share two static fields: a list loaded once from preferences and a
 * cursor into it, so getAdApp walks that list across calls for the life of the process.
 */
package com.android.launcher3.aboutcustom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.launcher3.CustomContentView;
import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.entity.AdBean;
import com.android.launcher3.aboutcustom.entity.YahooWeather;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomFormatUtils {
    /**
     * Preference key under which getAdApps expects a JSON array of AdBean objects.
     */
    public static final String AD_APPS = "ad_apps";
    /**
     * Loaded lazily by getAdApp and not reloaded afterwards, so later writes to the preference are
     * not seen by it in this process.
     */
    private static List<AdBean> adBeans;
    /**
     * Index of the next entry getAdApp will hand out; it only increases and is never reset.
     */
    private static int pos = 0;

    /**
     * code must be non-null, since switching on a null String throws NullPointerException. Several
     * codes share one drawable, e.g. "1" and "2" both give w_2. Any string not listed, including
     * an empty one, gives w_na.
     */
    public static int getWeatherPic(String code) {
        int res;
        switch (code) {
            case "0":
                res = R.drawable.w_0;
                break;
            case "1":
            case "2":
                res = R.drawable.w_2;
                break;
            case "3":
            case "4":
            case "37":
                res = R.drawable.w_4;
                break;
            case "5":
            case "6":
                res = R.drawable.w_5;
                break;
            case "7":
                res = R.drawable.w_7;
                break;
            case "8":
            case "9":
            case "10":
                res = R.drawable.w_10;
                break;
            case "11":
                res = R.drawable.w_11;
                break;
            case "12":
                res = R.drawable.w_12;
                break;
            case "13":
                res = R.drawable.w_13;
                break;
            case "14":
            case "15":
            case "16":
            case "46":
                res = R.drawable.w_16;
                break;
            case "17":
            case "35":
                res = R.drawable.w_17;
                break;
            case "18":
                res = R.drawable.w_18;
                break;
            case "19":
            case "20":
                res = R.drawable.w_20;
                break;
            case "21":
                res = R.drawable.w_21;
                break;
            case "22":
                res = R.drawable.w_22;
                break;
            case "23":
            case "24":
                res = R.drawable.w_24;
                break;
            case "25":
                res = R.drawable.w_25;
                break;
            case "26":
                res = R.drawable.w_26;
                break;
            case "27":
            case "28":
                res = R.drawable.w_27;
                break;
            case "29":
                res = R.drawable.w_29;
                break;
            case "30":
            case "44":
                res = R.drawable.w_30;
                break;
            case "31":
                res = R.drawable.w_31;
                break;
            case "32":
            case "36":
                res = R.drawable.w_32;
                break;
            case "33":
                res = R.drawable.w_33;
                break;
            case "34":
                res = R.drawable.w_34;
                break;
            case "38":
                res = R.drawable.w_38;
                break;
            case "39":
                res = R.drawable.w_39;
                break;
            case "40":
                res = R.drawable.w_40;
                break;
            case "41":
                res = R.drawable.w_41;
                break;
            case "42":
            case "43":
                res = R.drawable.w_43;
                break;
            case "45":
            case "47":
                res = R.drawable.w_45;
                break;
            default:
                res = R.drawable.w_na;
                break;
        }
        return res;
    }

    /**
     * Groups the same code strings into six background images loaded through getImageFromAssets;
     * unlisted codes share the image used for "31", "32" and "36". The bitmap is decoded anew on
     * every call and is null if the asset cannot be opened or decoded. code must be non-null for
     * the switch.
     */
    public static Bitmap getWeatherBackground(Context context, String code) {
        Bitmap bitmap;
        switch (code) {
            case "0":
            case "1":
            case "2":
            case "19":
            case "20":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "26":
            case "27":
            case "28":
                bitmap = getImageFromAssets(context, "w_mostly_cloudly_bg.jpg");
                break;
            case "3":
            case "4":
            case "37":
            case "38":
            case "39":
            case "45":
            case "47":
                bitmap = getImageFromAssets(context, "w_lighting_bg.jpg");
                break;
            case "5":
            case "6":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "18":
            case "40":
                bitmap = getImageFromAssets(context, "w_rainy_bg.jpg");
                break;
            case "7":
            case "13":
            case "14":
            case "15":
            case "16":
            case "46":
            case "17":
            case "35":
            case "41":
            case "42":
            case "43":
                bitmap = getImageFromAssets(context, "w_snowy_bg.jpg");
                break;
            case "29":
            case "30":
            case "44":
            case "33":
            case "34":
                bitmap = getImageFromAssets(context, "w_cloudly_bg.jpg");
                break;
            case "31":
            case "32":
            case "36":
                bitmap = getImageFromAssets(context, "w_sunny_bg.jpg");
                break;
            default:
                bitmap = getImageFromAssets(context, "w_sunny_bg.jpg");
                break;
        }
        return bitmap;
    }

    /**
     * Relies on R.array.weekdays being ordered Sunday first with at least seven entries: "Mon"
     * reads index 1 and "Sat" index 6. Matching is exact and case-sensitive, so "mon" or a full
     * day name returns an empty string.
     */
    public static String formatWeek(Context context, String week) {
        String res = "";
        String[] weeks = context.getResources().getStringArray(R.array.weekdays);
        switch (week) {
            case "Sat":
                res = weeks[6];
                break;
            case "Sun":
                res = weeks[0];
                break;
            case "Mon":
                res = weeks[1];
                break;
            case "Tue":
                res = weeks[2];
                break;
            case "Wed":
                res = weeks[3];
                break;
            case "Thu":
                res = weeks[4];
                break;
            case "Fri":
                res = weeks[5];
                break;
        }
        return res;
    }

    /**
     * Takes the first two space-separated tokens as day and month and returns the two-digit month
     * number, a spaced slash, then the day unpadded, e.g. "7 Jun" gives "06 / 7". An unrecognised
     * month leaves which at -1, so the second switch keeps the original token: "7 June" gives
     * "June / 7". Input with fewer than two tokens throws ArrayIndexOutOfBoundsException.
     */
    public static String formatDate(String source) {
        String[] strs = source.split(" ");
        String day = strs[0];
        String month = strs[1];
        int which = -1;
        switch (month) {
            case "Jan":
                which = 0;
                break;
            case "Feb":
                which = 1;
                break;
            case "Mar":
                which = 2;
                break;
            case "Apr":
                which = 3;
                break;
            case "May":
                which = 4;
                break;
            case "Jun":
                which = 5;
                break;
            case "Jul":
                which = 6;
                break;
            case "Aug":
                which = 7;
                break;
            case "Sep":
                which = 8;
                break;
            case "Oct":
                which = 9;
                break;
            case "Nov":
                which = 10;
                break;
            case "Dec":
                which = 11;
                break;
        }
        switch (which) {
            case 0:
                month = "01";
                break;
            case 1:
                month = "02";
                break;
            case 2:
                month = "03";
                break;
            case 3:
                month = "04";
                break;
            case 4:
                month = "05";
                break;
            case 5:
                month = "06";
                break;
            case 6:
                month = "07";
                break;
            case 7:
                month = "08";
                break;
            case 8:
                month = "09";
                break;
            case 9:
                month = "10";
                break;
            case 10:
                month = "11";
                break;
            case 11:
                month = "12";
                break;
        }
        return month + " / " + day;
    }

    /**
     * Stores the bean as Gson JSON under CustomContentView.DEFAULT_WEATHER, replacing any earlier
     * value; getSavedChannel reads the same key back.
     */
    public static void saveChannel(Context context, YahooWeather.QueryBean.ResultsBean.ChannelBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        SharePreferenceUtils.saveString(context, CustomContentView.DEFAULT_WEATHER, json);
    }

    /**
     * Returns null when nothing, or an empty string, has been saved under that key.
     */
    public static YahooWeather.QueryBean.ResultsBean.ChannelBean getSavedChannel(Context context) {
        String json = SharePreferenceUtils.getString(context, CustomContentView.DEFAULT_WEATHER);
        YahooWeather.QueryBean.ResultsBean.ChannelBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            bean = gson.fromJson(json, YahooWeather.QueryBean.ResultsBean.ChannelBean.class);
        }
        return bean;
    }

    /**
     * A missing or empty preference, or text that fails to parse as JSON, yields a new empty list.
     */
    public static List<AdBean> getAdApps(Context context) {
        String apps = SharePreferenceUtils.getString(context, AD_APPS, "");
        List<AdBean> list = null;
        if (!TextUtils.isEmpty(apps)) {
            Gson gson = new Gson();
            try {
                list = gson.fromJson(apps, new TypeToken<List<AdBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                list = new ArrayList<>();
            }
        } else list = new ArrayList<>();
        return list;
    }

    /**
     * Returns the stored entries in order, one per call, and null once every entry has been handed
     * out. Example: with two entries, the calls return index 0, then index 1, then null from the
     * third call on. An empty list returns null at once.
     */
    public static AdBean getAdApp(Context context) {
        if (adBeans == null) {
            adBeans = getAdApps(context);
        }
        AdBean bean = null;
        if (adBeans != null && !adBeans.isEmpty()) {
            if (pos <= adBeans.size() - 1) {
                bean = adBeans.get(pos);
                pos++;
            }
        }
        return bean;
    }

    /**
     * Returns null when the asset cannot be opened; the IOException is only printed.
     */
    public static Bitmap getImageFromAssets(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager am = context.getResources().getAssets(); //Return an AssetManager instance for your application's package
        try {
            InputStream is = am.open(path); // Open an asset using ACCESS_STREAMING mode. This provides access to files that have been bundled with an application as assets .
            bitmap = BitmapFactory.decodeStream(is); // Decode an input stream into a bitmap. If the input stream is null, or cannot be used to decode a bitmap, the function returns null. The stream's position will be where ever it was after the encoded data was read.
            is.close(); // Close the stream.
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
