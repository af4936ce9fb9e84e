/*
 * Holds the string names of three permissions as constants, so code can refer to each one by field
 * instead of by literal text.
 */
package com.android.launcher3;

public final class Manifest {
    public static final class permission {
        public static final String READ_SETTINGS = "com.launcher.Ios12.Iphone.permission.READ_SETTINGS";
        public static final String WRITE_SETTINGS = "com.launcher.Ios12.Iphone.permission.WRITE_SETTINGS";
        public static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
    }
}
