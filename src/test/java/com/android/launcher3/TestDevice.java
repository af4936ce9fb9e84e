package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.network.RetrofitApiManager;
import com.android.launcher3.util.AnimationUtil;
import com.android.launcher3.util.ThemePreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInService;

/**
 * What a device gives the app, for the tests and the start command: the stand-in service, the
 * installed apps, time for work on other threads; and the app's per-process statics set back.
 */
public final class TestDevice {
    private static StandInService service;

    /** Starts the stand-in service once and points the app at it. */
    public static void useStandInService() throws Exception {
        if (service == null) service = StandInService.start();
        System.setProperty(RetrofitApiManager.SERVICE_URL_PROPERTY, service.url());
        // The Facebook SDK binds the ad-id service, which this host answers with no binder.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** A new process: the statics the app keeps for its lifetime start empty. */
    public static void newProcess() throws Exception {
        setStatic(ThemePreferences.class, "instance", null);
        setStatic(CustomFormatUtils.class, "adBeans", null);
        setStatic(CustomFormatUtils.class, "pos", 0);
        setStatic(AnimationUtil.class, "shakeAnimation", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void installApp(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        activity.applicationInfo = info.applicationInfo;
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
