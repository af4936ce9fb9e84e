/*
 * Covers the settings screen, the theme grid and ThemePreferences under Robolectric. The shared
 * ThemePreferences instance is reset before each test. Settings must resolve from the
 * app-preferences intent and lead to ThemeActivity. A theme tap stores its position as the theme
 * code, shows a dialog and finishes once the wallpaper is handled, even when writing it fails. The
 * last test stores a bean and an int code, then clears them.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.android.launcher3.setting.SettingActivity;
import com.android.launcher3.theme.ThemeActivity;
import com.android.launcher3.theme.bean.ThemeBean;
import com.android.launcher3.util.ThemePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;

/**
 * Settings, the wallpaper themes and the theme preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsAreReachedByTheAppPreferencesIntentAndOpenThemes() {
        // Resolving within the app's own package makes SettingActivity the only possible match.
        ResolveInfo settings = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName()), 0);
        assertEquals(SettingActivity.class.getName(), settings.activityInfo.name);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_theme).performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new activity is built because the first one is already finishing.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAThemeStoresItAndSetsItsWallpaper() throws Exception {
        final ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        GridView grid = themes.findViewById(R.id.grid_view);
        // The grid has one entry per file in the theme asset folder.
        assertEquals(app.getAssets().list("theme").length, grid.getAdapter().getCount());

        // Position 1 is stored as code 1. The dialog stays up while the wallpaper is applied, and
        // the wait loops the main looper until the activity finishes.
        grid.performItemClick(null, 1, 0);
        assertEquals(1, ThemePreferences.getInstance(app).extractData(ThemePreferences.THEME_CODE));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestDevice.idleUntil(themes::isFinishing);
        // The written system wallpaper is 360 pixels wide.
        assertEquals(360, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    @Config(shadows = UnwritableWallpaper.class)
    public void aWallpaperThatCannotBeWrittenStillClosesThemes() throws Exception {
        final ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((GridView) themes.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // If the write failure left the activity open, this wait would fail after 10 s.
        TestDevice.idleUntil(themes::isFinishing);
    }

    /** A device whose wallpaper can't be written, as with a full disk. */
    @Implements(WallpaperManager.class)
    public static class UnwritableWallpaper extends ShadowWallpaperManager {
        /**
         * Every wallpaper write throws, as a full disk would.
         */
        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            throw new IOException("No space left on device");
        }
    }

    @Test
    public void backLeavesThemesCanceled() {
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        themes.findViewById(R.id.iv_back).performClick();
        assertTrue(themes.isFinishing());
        // Back sets RESULT_CANCELED as it finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(themes).getResultCode());
    }

    @Test
    public void themePreferencesStoreObjectsAsJsonAndInts() {
        ThemePreferences preferences = ThemePreferences.getInstance(app);
        ThemeBean bean = new ThemeBean();
        bean.setWallpaper("file:///android_asset/theme/theme_bg2.jpg");
        preferences.storeData(ThemePreferences.THEME_BEAN, bean);
        assertTrue(preferences.isExistData(ThemePreferences.THEME_BEAN));
        assertEquals(bean.getWallpaper(), preferences.extractData(ThemePreferences.THEME_BEAN, ThemeBean.class).getWallpaper());
        // An unset theme code reads as 0.
        assertEquals(0, preferences.extractData(ThemePreferences.THEME_CODE));
        preferences.storeData(ThemePreferences.THEME_CODE, 3);
        assertEquals(3, preferences.extractData(ThemePreferences.THEME_CODE));

        preferences.clearData(ThemePreferences.THEME_BEAN);
        assertFalse(preferences.isExistData(ThemePreferences.THEME_BEAN));
        // After clearData the bean is both absent and read back as null.
        assertNull(preferences.extractData(ThemePreferences.THEME_BEAN, ThemeBean.class));
        preferences.clearAll();
        // clearAll drops the stored 3, so the code reads the default 0 again.
        assertEquals(0, preferences.extractData(ThemePreferences.THEME_CODE));
    }
}
