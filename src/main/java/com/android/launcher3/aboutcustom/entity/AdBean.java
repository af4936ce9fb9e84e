package com.android.launcher3.aboutcustom.entity;

/**
 * One entry of the ad app list: its icon URL, title, text, and the package name or web link it
 * opens.
 */
public class AdBean {
    private String icon;
    private String title;
    private String content;
    private String pkn;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPkn() {
        return pkn;
    }
}
