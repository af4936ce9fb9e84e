/*
 * Runs the switch screen with Robolectric. The first test checks that both switches start at their
 * defaults, that each click writes its preference at once, and that Launcher shows the changed
 * sections after resuming. The second test checks that the screen's background is a scaled-down,
 * blurred copy of the wallpaper. setUp prepares the device and application before each test.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Switch;

import com.android.launcher3.aboutcustom.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The switch screen the today page's func_edit opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFuncEditTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        TestDevice.useStandInService();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchesAreSavedAtOnceAndReadBackByTheTodayPage() {
        // Before any switch changes, the contact section is hidden, which matches SHOW_CONTACT
        // being off by default.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        assertEquals(android.view.View.GONE, launcher.get().findViewById(R.id.contact_container).getVisibility());
        // Pausing here means the later resume calls onShow again, which makes the today page apply
        // the new settings.
        launcher.pause();

        CustomFuncEditActivity edit = Robolectric.buildActivity(CustomFuncEditActivity.class).setup().get();
        Switch contacts = edit.findViewById(R.id.contact_switch);
        Switch weather = edit.findViewById(R.id.weather_switch);
        assertFalse(contacts.isChecked());
        assertTrue(weather.isChecked());
        // performClick toggles each switch. The assertions that follow read the preferences before
        // finish is pressed, which proves each click stores its value immediately.
        contacts.performClick();
        weather.performClick();
        // Each read uses the opposite of the expected value as its default, so a key that was
        // never written makes the assertion fail.
        assertTrue(SharePreferenceUtils.getBoolean(app, CustomContentView.SHOW_CONTACT, false));
        assertFalse(SharePreferenceUtils.getBoolean(app, CustomContentView.SHOW_WEATHER, true));
        edit.findViewById(R.id.finish).performClick();
        assertTrue(edit.isFinishing());

        // Resuming calls onShow(false), after which contacts show and weather is hidden.
        launcher.resume();
        assertEquals(android.view.View.VISIBLE, launcher.get().findViewById(R.id.contact_container).getVisibility());
        assertEquals(android.view.View.GONE, launcher.get().findViewById(R.id.weather_container).getVisibility());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void withStoragePermissionTheBackgroundIsTheBlurredWallpaper() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 200×100 wallpaper with a red left half and a blue right half, so blurring can only mix
        // the two colours near the border.
        Bitmap wallpaper = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) wallpaper.setPixel(x, y, Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);

        CustomFuncEditActivity edit = Robolectric.buildActivity(CustomFuncEditActivity.class).setup().get();
        Bitmap background = ((BitmapDrawable) edit.findViewById(R.id.edit_container).getBackground()).getBitmap();
        // 200/20 and 100/10 show a scale-down factor of 10 in both directions.
        assertEquals(20, background.getWidth());
        assertEquals(10, background.getHeight());
        // These are the middle row's first and last pixels. Each keeps mostly its own half's
        // colour, and a nonzero amount of the other colour shows that the blur reached across the
        // border.
        int left = background.getPixel(0, 5), right = background.getPixel(19, 5);
        assertTrue(Color.red(left) > Color.blue(left) && Color.blue(left) > 0);
        assertTrue(Color.blue(right) > Color.red(right) && Color.red(right) > 0);
    }
}
