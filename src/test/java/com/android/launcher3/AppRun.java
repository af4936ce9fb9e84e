/*
 * Starts Launcher under Robolectric on a 360×640 dp xhdpi screen, with four installed apps,
 * location permission and a fixed location already set. After the first start and a pause and
 * resume, it prints every visible non-empty text. It then draws the wallpaper and the view tree
 * into a 720×1280 PNG. settle pumps the main looper so that work posted back from background
 * threads gets delivered.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): the app on a device with a few apps, a location and the
 * stand-in service. Not a test: it prints what the today page shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /**
     * Marked as a test only so that the runner starts it; it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        TestDevice.useStandInService();
        // The apps are installed before the activity is built because Launcher.loadApps reads the
        // installed apps once, in onCreate.
        TestDevice.installApp("com.android.calculator2", "Calculator", true);
        TestDevice.installApp("com.android.settings", "Settings", true);
        TestDevice.installApp("com.example.mail", "Mail", false);
        TestDevice.installApp("com.example.notes", "Notes", false);
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a fix at latitude 52.5 and longitude 13.4 are in place before the
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);

        // setup runs the activity through create, start, resume and visible.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Gives io-thread results, such as the ad list response, time to be posted back and
        // handled on the main thread.
        settle();
        // The user leaves the home screen and comes back: the today page shows again.
        controller.pause().resume();
        settle();

        View decor = controller.get().getWindow().getDecorView();
        print(decor);
        // 720×1280 is 360×640 dp at xhdpi's scale factor of 2.
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // When no wallpaper is set, the bitmap stays transparent behind the views.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) canvas.drawBitmap(wallpaper, null, new Rect(0, 0, 720, 1280), null);
        // Measuring and laying out at exactly the bitmap's size makes the views fill the whole
        // screenshot.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        decor.draw(canvas);
        // The relative path resolves against the working directory, so the target directory must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
        // Destroying the activity also disposes its pending ad request.
        controller.pause().stop().destroy();
    }

    /**
     * 100 rounds of idling the main looper with 20 ms sleeps allow about 2 seconds of real time
     * for background work.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Walks the tree depth first and prints each visible TextView's text, indented by two spaces.
     */
    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
