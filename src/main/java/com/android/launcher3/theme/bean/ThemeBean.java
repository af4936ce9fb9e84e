/*
 * A mutable holder for a theme: its title, subhead, wallpaper and preview wallpaper strings, plus
 * the list of icon replacements, each set through setters. Each ThemeAppIconBean holds an icon, a
 * keyword and a package-name list that callers fill through its getter.
 */
package com.android.launcher3.theme.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme: its wallpaper and preview, and the app icons it replaces.
 */
public class ThemeBean {
    private String title;
    private String subhead;
    private String wallpaper;
    private String previewWallpaper;
    /**
     * Null until setThemeAppIconBeans is called; the caller's list is stored as given.
     */
    private List<ThemeAppIconBean> themeAppIconBeans;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getPreviewWallpaper() {
        return previewWallpaper;
    }

    public void setPreviewWallpaper(String previewWallpaper) {
        this.previewWallpaper = previewWallpaper;
    }

    public void setThemeAppIconBeans(List<ThemeAppIconBean> themeAppIconBeans) {
        this.themeAppIconBeans = themeAppIconBeans;
    }

    /**
     * An icon and the packages, or the package keyword, it stands for.
     */
    public static class ThemeAppIconBean {
        private String icon;
        private String keyword;
        /**
         * Starts as an empty list and has no setter, so callers add package names to the list that
         * getPackageNames returns; it is never null unless reassigned.
         */
        private List<String> packageNames = new ArrayList<>();

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<String> getPackageNames() {
            return packageNames;
        }
    }
}
