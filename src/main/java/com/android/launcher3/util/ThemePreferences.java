/*
 * Persists theme data in the private "theme" SharedPreferences file through one process-wide
 * instance created on the first getInstance call. Objects are written as JSON through GsonUtils
 * and read back by extractData with a target class, while ints use separate overloads. Every write
 * commits synchronously through one shared editor.
 */
package com.android.launcher3.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ThemePreferences {

    private static final String PREFERENCE_NAME = "theme";
    public static final String THEME_CODE = "theme_code";
    public static final String THEME_BEAN = "theme_bean";

    static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor = null;
    private static ThemePreferences instance = null;

    @SuppressLint("CommitPrefEdits")
    private ThemePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static ThemePreferences getInstance(Context context) {
        // Only the first caller's context opens the file; contexts passed later are ignored.
        if (instance == null) {
            instance = new ThemePreferences(context);
        }
        return instance;
    }

    /**
     * 对象序列化为 JSON 字符串后存储
     */
    public void storeData(String key, Object object) {
        // A null object is skipped, leaving the key's old value in place.
        if (object != null) {
            String json = GsonUtils.getInstance().toJson(object);
            editor.putString(key, json);
            editor.commit();
        }
    }

    public void storeData(String key, int object) {
        editor.putInt(key, object);
        editor.commit();
    }

    public boolean isExistData(String key) {
        String value = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    public void clearData(String key) {
        // Writes an empty string rather than removing the key, so isExistData returns false and
        // extractData returns null for it.
        editor.putString(key, "");
        editor.commit();
    }

    public void clearAll() {
        this.editor.clear().commit();
    }

    public <T> T extractData(String objectName, Class<T> classType) {
        try {
            String json = sharedPreferences.getString(objectName, null);
            T t = null;
            // A missing or empty value yields null, and any parse exception is caught and also
            // returns null.
            if (!TextUtils.isEmpty(json)) {
                t = GsonUtils.getInstance().fromJson(json, classType);
            }
            return t;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int extractData(String key) {
        // A missing key returns 0, the same as a stored 0.
        return sharedPreferences.getInt(key, 0);
    }
}
