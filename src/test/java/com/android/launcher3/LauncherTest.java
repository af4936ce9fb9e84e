/*
 * Starts Launcher once against the local service with two installed apps and checks its first-run
 * work. This covers the today page as the first content child, the ad list stored in preferences,
 * the alphabetical app list, and the default wallpaper together with the theme code.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.ViewGroup;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.android.launcher3.util.ThemePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        TestDevice.useStandInService();
    }

    @Test
    public void startShowsTodayPageLoadsAppsAndStoresAdList() throws Exception {
        // Lowercase zebra is installed first and is not a system app, so the order and flags
        // checked below come from the app list, not from install order.
        TestDevice.installApp("com.example.zebra", "zebra", false);
        TestDevice.installApp("com.example.apple", "Apple", true);
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CustomContentView);
        // The ad list is stored asynchronously; its first title comes from the service's answer.
        TestDevice.idleUntil(() -> !SharePreferenceUtils.getString(launcher, CustomFormatUtils.AD_APPS).isEmpty());
        assertEquals("Notes", CustomFormatUtils.getAdApps(launcher).get(0).getTitle());

        StringBuilder titles = new StringBuilder();
        // Each entry appends its title, its system flag and a space, so Apple as a system app
        // gives "Apple1" first and the string ends with "zebra0 ".
        for (AppInfo app : AlphabeticalAppsList.mList.getApps()) titles.append(app.title).append(app.isSystemApp).append(' ');
        assertTrue(titles.toString(), titles.toString().matches("Apple1 .*zebra0 "));

        // The first run sets the default wallpaper and marks the theme as chosen.
        TestDevice.idleUntil(() -> shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(-1, ThemePreferences.getInstance(launcher).extractData(ThemePreferences.THEME_CODE));
    }
}
