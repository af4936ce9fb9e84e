/*
 * Starts Launcher under Robolectric with the local service and checks each card on the today page.
 * The cards are the clock and date line, the search and edit buttons, starred contacts, ad apps,
 * weather by saved WOEID or by location, and native ads from a config file. Each test seeds
 * preferences, permissions, contacts or the ad config before start(). It then uses comeBack to
 * pause and resume the same activity, so the page picks up the change. Asynchronous results are
 * awaited with TestDevice.idleUntil, which loops the main looper for up to 10 s.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The today page's jobs, as Launcher shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayPageTest {
    private Application app;
    /**
     * Kept so that comeBack, text and clickAndGetStarted act on the launcher that the last start
     * built.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        TestDevice.useStandInService();
        app = RuntimeEnvironment.getApplication();
    }

    private Launcher start() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        return controller.get();
    }

    /** The user leaves the home screen and comes back to it. */
    private void comeBack() {
        // Pauses and resumes without stopping; tests call it after changing permissions, contacts
        // or stored data so the page shows the change.
        controller.pause().resume();
    }

    private TextView text(int id) {
        return controller.get().findViewById(id);
    }

    /**
     * Returns null when the click started nothing.
     */
    private Intent clickAndGetStarted(View view) {
        view.performClick();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Writes files/admob/admob_default.json as UTF-8. Call it before start(), so that start reads
     * this config.
     */
    private void nativeAdConfig(String json) throws Exception {
        File folder = new File(app.getFilesDir(), "admob");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "admob_default.json"))) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    @Test
    public void clockShowsTimeAndDateAndOpensAlarmsAndCalendar() throws Exception {
        TestDevice.installApp("com.android.calendar", "Calendar", true);
        start();
        // The clock text fills in asynchronously and must read as two digits, a colon and two
        // digits.
        TestDevice.idleUntil(() -> text(R.id.date_time).getText().length() > 0);
        assertTrue(text(R.id.date_time).getText().toString().matches("\\d\\d:\\d\\d"));
        Calendar now = Calendar.getInstance();
        String[] weekdays = app.getResources().getStringArray(R.array.weekdays);
        String[] months = app.getResources().getStringArray(R.array.months);
        // DAY_OF_WEEK runs from 1 for Sunday, hence the minus one, while MONTH is already 0-based.
        // For example, DAY_OF_WEEK 3 and MONTH 2 read weekdays[2] and months[2], with two spaces
        // after the comma.
        assertEquals(weekdays[now.get(Calendar.DAY_OF_WEEK) - 1] + ",  " + months[now.get(Calendar.MONTH)] + " "
                + now.get(Calendar.DAY_OF_MONTH), text(R.id.date_date).getText().toString());

        assertEquals("android.intent.action.SHOW_ALARMS", clickAndGetStarted(text(R.id.date_time)).getAction());
        // Calendar is installed above as a system app, so the date tap has a package to open.
        assertEquals("com.android.calendar", clickAndGetStarted(text(R.id.date_date)).getComponent().getPackageName());
    }

    @Test
    @Config(qualifiers = "es")
    public void dateLineFollowsTheLanguagesWordOrder() {
        // Under the es qualifier, the date joins the weekday, two spaces, the day, " de " and the
        // month.
        CustomContentView page = new CustomContentView(start());
        assertEquals(page.getWeek() + "  " + page.getDay() + " de " + page.getMonth(), page.getDate());
    }

    @Test
    public void searchBarAndEditOpenTheirScreens() {
        start();
        assertEquals(CustomSearchActivity.class.getName(),
                clickAndGetStarted(controller.get().findViewById(R.id.custom_qsb_search)).getComponent().getClassName());
        assertEquals(CustomFuncEditActivity.class.getName(),
                clickAndGetStarted(text(R.id.func_edit)).getComponent().getClassName());
    }

    @Test
    public void starredContactsShowFourThenEightAndDialTheFirstNumber() throws Exception {
        // The contacts card is switched on in preferences, and nine starred contacts are
        // registered, one more than the expanded grid shows.
        SharePreferenceUtils.saveBoolean(app, CustomContentView.SHOW_CONTACT, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestContacts.register(9);
        start();
        final RecyclerView grid = controller.get().findViewById(R.id.favourite_contracts);
        TestDevice.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, text(R.id.contact_more).getVisibility());

        // Expanding shows eight of the nine contacts.
        text(R.id.contact_more).performClick();
        assertEquals(8, grid.getAdapter().getItemCount());
        // Shown again while expanded: the query refills its own list on a worker thread.
        comeBack();
        Thread.sleep(500);
        assertEquals(8, grid.getAdapter().getItemCount());
        // While expanded, the toggle reads "less", and tapping it collapses the grid back to four.
        assertEquals(app.getString(R.string.less), text(R.id.contact_more).getText().toString());
        text(R.id.contact_more).performClick();
        assertEquals(4, grid.getAdapter().getItemCount());

        // Children appear only once the list has laid out.
        TestDevice.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals("Contact 1", ((TextView) grid.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        ImageView avatar = grid.getChildAt(0).findViewById(R.id.contact_avatar);
        // Only contact 1 has a photo, so its avatar is the PHOTO_SIZE bitmap.
        assertEquals(TestContacts.PHOTO_SIZE, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        Intent dial = clickAndGetStarted(grid.getChildAt(0));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The first of contact 1's two numbers is dialled.
        assertEquals("tel:555-0011", dial.getDataString());
    }

    @Test
    public void contactsWithoutPermissionShowTheErrorTextUntilGranted() throws Exception {
        SharePreferenceUtils.saveBoolean(app, CustomContentView.SHOW_CONTACT, true);
        start();
        // Without READ_CONTACTS the card shows the permission error text.
        assertEquals(View.VISIBLE, text(R.id.contact_error).getVisibility());
        assertEquals(app.getString(R.string.no_contact_permission), text(R.id.contact_error).getText().toString());

        // Granting the permission and registering two contacts take effect once the page resumes,
        // which hides the error and shows the grid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestContacts.register(2);
        comeBack();
        final RecyclerView grid = controller.get().findViewById(R.id.favourite_contracts);
        TestDevice.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, text(R.id.contact_error).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void adAppsFromTheStoredListShowAndOpenTheirLinkOrStorePage() throws Exception {
        start();
        // The first start stores the ad list; the strip is checked after comeBack, once the list
        // is stored.
        TestDevice.idleUntil(() -> !SharePreferenceUtils.getString(app, "ad_apps").isEmpty());
        comeBack();
        final RecyclerView strip = controller.get().findViewById(R.id.ad_part);
        TestDevice.idleUntil(() -> strip.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ad_container).getVisibility());

        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Notes", ((TextView) holder.itemView.findViewById(R.id.ad_title)).getText().toString());
        // Position 0 opens the store page for its package, and position 1 opens its own web link.
        assertEquals("market://details?id=com.example.notes", clickAndGetStarted(holder.itemView).getDataString());
        strip.getAdapter().bindViewHolder(holder, 1);
        assertEquals("https://example.com/news", clickAndGetStarted(holder.itemView).getDataString());
    }

    @Test
    public void weatherBySavedWoeidShowsTheForecastAndMoreShowsSixDays() throws Exception {
        // A saved WOEID lets the page fetch weather without any location.
        SharePreferenceUtils.saveString(app, CustomContentView.DEFAULT_WOEID, "900105");
        start();
        TestDevice.idleUntil(() -> text(R.id.location).getText().toString().equals("London"));
        // The temperature is an integer, possibly negative, followed by a degree sign.
        assertTrue(text(R.id.current_temperature).getText().toString().matches("-?\\d+°"));
        assertTrue(SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WEATHER).contains("London"));

        // More shows the forecast row with six days, and tapping the weather content opens
        // WeatherActivity.
        text(R.id.weather_more).performClick();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.forecast_item).getVisibility());
        assertEquals(6, ((RecyclerView) controller.get().findViewById(R.id.forecast_list)).getAdapter().getItemCount());
        assertEquals(WeatherActivity.class.getName(),
                clickAndGetStarted(controller.get().findViewById(R.id.weather_content)).getComponent().getClassName());
    }

    @Test
    public void savedWeatherShowsAtOnceAndIsNotRefreshedWithinAMinute() throws Exception {
        SharePreferenceUtils.saveString(app, CustomContentView.DEFAULT_WOEID, "900105");
        start();
        TestDevice.idleUntil(() -> text(R.id.location).getText().toString().equals("London"));
        String saved = SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WEATHER);
        long updated = SharePreferenceUtils.getLong(app, CustomContentView.LAST_UPDATE_WEATHER, 0);
        // Destroyed fully, so the second start is a new activity that reads only preferences.
        controller.pause().stop().destroy();

        // A different WOEID is saved, yet London shows at once. After 500 ms and an idle, neither
        // the stored weather nor its update time has changed.
        SharePreferenceUtils.saveString(app, CustomContentView.DEFAULT_WOEID, "900108");
        start();
        assertEquals("London", text(R.id.location).getText().toString());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(updated, SharePreferenceUtils.getLong(app, CustomContentView.LAST_UPDATE_WEATHER, 0));
        assertEquals(saved, SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WEATHER));
    }

    @Test
    public void weatherByLocationFindsTheCityAndSavesItsWoeid() throws Exception {
        // With a location fix available, the first start saves a latitude. After comeBack the city
        // found for that place is shown and its WOEID is saved.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8);
        here.setLongitude(2.3);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        start();
        TestDevice.idleUntil(() -> SharePreferenceUtils.getFloat(app, CustomContentView.LATITUDE) != 0);
        comeBack();
        TestDevice.idleUntil(() -> text(R.id.location).getText().toString().equals("Paris"));
        assertEquals("900107", SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WOEID));
    }

    @Test
    public void withoutAFixOneLocationListenerWaitsAndLeavesWithThePage() throws Exception {
        // The computation scheduler is replaced by TestScheduler, so 25 s of timers pass at once
        // while no fix ever arrives.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            start();
            clock.advanceTimeBy(25, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // After that time exactly one request is registered across network and GPS, and
            // destroying the page removes it.
            assertEquals(1, locationRequests());
            controller.pause().stop().destroy();
            assertEquals(0, locationRequests());
        } finally {
            // Restores the default schedulers for later tests even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Sums the requests on both providers, since either one may hold the request.
     */
    private int locationRequests() {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        return locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size()
                + locations.getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    @Test
    public void weatherWithNoPlaceToastsFailLocate() {
        // With no saved WOEID and no location permission, the weather has no place, and a toast
        // shows the fail_locate text.
        start();
        assertEquals(app.getString(R.string.fail_locate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleNativeAdShowsItsHeadlineAndBody() throws Exception {
        // A single Admob entry with quantity 1. The title and body shown are both expected to
        // contain its unit id.
        nativeAdConfig("{\"native\":[{\"ad\":\"Admob\",\"quantity\":1,\"id\":\"unit-7\",\"appid\":\"app-7\"}]}");
        start();
        TestDevice.idleUntil(() -> text(R.id.native_ad_title).getText().length() > 0);
        assertTrue(text(R.id.native_ad_title).getText().toString().contains("unit-7"));
        assertTrue(text(R.id.native_ad_content).getText().toString().contains("unit-7"));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.native_ad_part).getVisibility());
    }

    @Test
    public void nativeAdsPickFacebookByWeightAndHideWithNoQuantity() throws Exception {
        // Admob has quantity 0, so only the "facebook" entry can be picked.
        nativeAdConfig("{\"native\":[{\"ad\":\"Admob\",\"quantity\":0,\"id\":\"unit-7\",\"appid\":\"\"},"
                + "{\"ad\":\"facebook\",\"quantity\":1,\"id\":\"placement\",\"appid\":\"\"}]}");
        start();
        // The real SDK can only fail here: its server is refused.
        TestDevice.idleUntil(() -> ShadowLog.getLogsForTag("CustomContentView").toString().contains("onError: FBNative"));
        // After that failure the title stays empty.
        assertEquals("", text(R.id.native_ad_title).getText().toString());
        controller.pause().stop().destroy();

        // With no entry of positive quantity, the native ad part is hidden at start.
        nativeAdConfig("{\"native\":[{\"ad\":\"Admob\",\"quantity\":0,\"id\":\"unit-7\",\"appid\":\"\"}]}");
        start();
        assertEquals(View.GONE, controller.get().findViewById(R.id.native_ad_part).getVisibility());
    }
}
