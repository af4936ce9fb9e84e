/*
 * A mutable holder for one app search result: its icon drawable, display name, package name and a
 * system flag, all set through setters. It holds no logic of its own.
 */
package com.android.launcher3.aboutcustom.entity;

import android.graphics.drawable.Drawable;

/**
 * One app found by the app search.
 */
public class CustomAppInfo {
    private Drawable appIcon;
    private String appName;
    private String pkgName;
    private boolean system;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
