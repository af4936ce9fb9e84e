package com.android.launcher3;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * One launchable app as Launcher loads it into AlphabeticalAppsList.
 */
public class AppInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public ComponentName componentName;
    /**
     * 1 for an app of the system image, else 0.
     */
    public int isSystemApp;
}
