/*
 * Static read and write helpers over one private SharedPreferences file, looked up by name through
 * the Context passed to each call. Every save uses apply, so a later read in the same process sees
 * the new value at once, while the write to disk happens asynchronously. Callers choose the keys,
 * and each key should always be used with the same value type.
 */
package com.android.launcher3.aboutcustom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and cached data, all in one preferences file.
 */
public class SharePreferenceUtils {
    /**
     * Renaming this file name makes all previously stored values unreachable.
     */
    private static final String PREFERENCE_NAME = "launcher_custom";

    private static SharedPreferences get(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as "".
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * defValue is returned only when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * A long saved with saveLong must be read back with getLong; reading it with getFloat fails
     * with ClassCastException.
     */
    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static float getFloat(Context context, String key) {
        // This overload gives callers no way to choose their own default.
        return get(context).getFloat(key, 0f);
    }

    public static void saveFloat(Context context, String key, float value) {
        get(context).edit().putFloat(key, value).apply();
    }
}
