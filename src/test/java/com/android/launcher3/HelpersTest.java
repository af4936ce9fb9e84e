/*
 * Checks, without any activity, that the application class configures analytics at start and that
 * the static helpers behave as tested. These cover ad apps read from preferences one at a time, a
 * malformed ad list, the scroll-left URL and the shake animation. setUp clears the process
 * statics, so the ad cursor starts at the first entry in every test.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.android.launcher3.aboutcustom.AdmobUtil;
import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.util.AnimationUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app start and the public helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartHandsAnalyticsTheConfiguredKeysWithThePackageAsChannel() {
        assertTrue(app instanceof ProjectApplication);
        // The analytics key and push secret come from the app's configuration, and the channel is
        // the package name.
        assertEquals("launcher-analytics-key", UMConfigure.appKey);
        assertEquals(app.getPackageName(), UMConfigure.channel);
        assertEquals("launcher-push-secret", UMConfigure.pushSecret);
    }

    @Test
    public void adAppsAreHandedOutOnePerCallThenNull() {
        // With two stored entries, each getAdApp returns the next one, and a third call returns
        // null once both are used.
        SharePreferenceUtils.saveString(app, CustomFormatUtils.AD_APPS,
                "[{\"title\":\"One\",\"pkn\":\"a.b\"},{\"title\":\"Two\",\"pkn\":\"c.d\"}]");
        assertEquals("One", CustomFormatUtils.getAdApp(app).getTitle());
        assertEquals("Two", CustomFormatUtils.getAdApp(app).getTitle());
        assertNull(CustomFormatUtils.getAdApp(app));
    }

    @Test
    public void malformedAdListReadsAsEmpty() {
        // Truncated JSON must not throw: the list reads as empty and getAdApp returns null.
        SharePreferenceUtils.saveString(app, CustomFormatUtils.AD_APPS, "[{");
        assertTrue(CustomFormatUtils.getAdApps(app).isEmpty());
        assertNull(CustomFormatUtils.getAdApp(app));
    }

    @Test
    public void scrollLeftUrlIsTheConfiguredValue() {
        assertEquals("true", AdmobUtil.getScrollLeftUrl(app));
    }

    @Test
    public void shakeStartsTheShakeAnimationAndIgnoresNoView() {
        View view = new View(app);
        AnimationUtil.setViewShake(app, view);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        // The shake is a TranslateAnimation with a 100 ms duration.
        assertEquals(100, view.getAnimation().getDuration());
        // A null view must be ignored without throwing.
        AnimationUtil.setViewShake(app, null);
    }
}
