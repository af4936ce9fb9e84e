package com.android.launcher3.util;

import com.google.gson.Gson;

/**
 * The one Gson instance the app's preferences share.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
