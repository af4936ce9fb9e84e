/*
 * Drives WeatherActivity and WeatherCitiesActivity under Robolectric against the local HTTP
 * service chosen in setUp, and checks the format rules of CustomFormatUtils directly. Each test
 * first seeds shared preferences, such as a woeid or coordinates, and then builds an activity.
 * Replies arrive asynchronously, so a test waits on a visible view, such as the city name or the
 * loading indicator, before it asserts. The last flow checks that a city picked in the search
 * screen reaches a weather screen that is already open.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The weather screen and the city search, against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDevice.newProcess();
        TestDevice.useStandInService();
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the search screen with a digit string in "code", the same form the switch-city button
     * sends. Setting the text alone starts the search, and the method returns once the loading
     * view is gone, which marks the reply as handled.
     */
    private WeatherCitiesActivity search(String name) throws Exception {
        final WeatherCitiesActivity cities = Robolectric.buildActivity(WeatherCitiesActivity.class,
                new Intent().putExtra("code", "32")).setup().get();
        ((EditText) cities.findViewById(R.id.query_content)).setText(name);
        TestDevice.idleUntil(() -> cities.findViewById(R.id.city_loading).getVisibility() == View.GONE);
        return cities;
    }

    /**
     * Creates and binds a holder through the adapter directly, so a row's text can be read without
     * a layout pass of the list.
     */
    private static RecyclerView.ViewHolder city(WeatherCitiesActivity cities, int position) {
        RecyclerView list = cities.findViewById(R.id.cities);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void weatherScreenFillsTodayAndTheFollowingDaysForTheSavedWoeid() throws Exception {
        SharePreferenceUtils.saveString(app, CustomContentView.DEFAULT_WOEID, "900105");
        final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestDevice.idleUntil(() -> text(weather, R.id.city_name).equals("London"));
        assertEquals("England/United Kingdom", text(weather, R.id.city_location));
        LocalDate today = LocalDate.now();
        // The date line is "Today" followed by the month, zero-padded, and the day, not padded, so
        // 3 March gives "03 / 3". The service also dates its forecast from LocalDate.now, so both
        // sides see the same day.
        assertEquals(app.getString(R.string.today) + "\n" + String.format("%02d / %d", today.getMonthValue(), today.getDayOfMonth()),
                text(weather, R.id.date));
        // The service sends rounded whole degrees, which can be negative far from the equator,
        // hence the optional minus sign.
        assertTrue(text(weather, R.id.min_temperature).matches("-?\\d+°"));
        assertTrue(text(weather, R.id.current_temperature).matches("-?\\d+°"));
        assertTrue(weather.findViewById(R.id.weather_container).getBackground() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, weather.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.GONE, weather.findViewById(R.id.weather_loading).getVisibility());
        // The service sends ten forecast days, and the list is expected to hold nine of them.
        assertEquals(9, ((RecyclerView) weather.findViewById(R.id.daily_forecast)).getAdapter().getItemCount());
        // A successful load stores its time, so a value above the default 0 shows that the load
        // happened.
        assertTrue(SharePreferenceUtils.getLong(app, CustomContentView.LAST_UPDATE_WEATHER, 0) > 0);

        weather.findViewById(R.id.switch_city).performClick();
        Intent switchCity = shadowOf(weather).getNextStartedActivity();
        assertEquals(WeatherCitiesActivity.class.getName(), switchCity.getComponent().getClassName());
        assertTrue(switchCity.getStringExtra("code").matches("\\d+"));
    }

    @Test
    public void weatherScreenFindsTheCityOfTheSavedLocationOrToastsWithout() throws Exception {
        // With no saved woeid and no saved coordinates there is nothing to look up, so the screen
        // shows the fail_locate toast.
        Robolectric.buildActivity(WeatherActivity.class).setup();
        assertEquals(app.getString(R.string.fail_locate), ShadowToast.getTextOfLatestToast());

        // The service picks the town with the smallest squared distance, scaling longitude
        // differences by cos(latitude). For 35.6, 139.7 the test expects Tokyo, and expects the
        // screen to save Tokyo's woeid.
        SharePreferenceUtils.saveFloat(app, CustomContentView.LATITUDE, 35.6f);
        SharePreferenceUtils.saveFloat(app, CustomContentView.LONGITUDE, 139.7f);
        final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestDevice.idleUntil(() -> text(weather, R.id.city_name).equals("Tokyo"));
        assertEquals("900108", SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WOEID));
    }

    @Test
    public void citySearchListsSeveralOrOnePlaceOrNotFound() throws Exception {
        // Town names match by case-insensitive prefix, so "ber" gives four places and "L" gives
        // three.
        WeatherCitiesActivity cities = search("ber");
        assertEquals(4, ((RecyclerView) cities.findViewById(R.id.cities)).getAdapter().getItemCount());
        assertEquals("Berlin (Berlin/Germany)", ((TextView) city(cities, 0).itemView).getText().toString());

        // A single match comes back as one place object instead of an array, so the app must
        // handle both shapes.
        cities = search("Tok");
        assertEquals(1, ((RecyclerView) cities.findViewById(R.id.cities)).getAdapter().getItemCount());
        assertEquals("Tokyo (Tokyo/Japan)", ((TextView) city(cities, 0).itemView).getText().toString());
        assertEquals(View.GONE, cities.findViewById(R.id.not_found).getVisibility());

        cities = search("L");
        assertEquals(3, ((RecyclerView) cities.findViewById(R.id.cities)).getAdapter().getItemCount());
        // Liechtenstein has no region, which is sent as null and shows as an empty part before the
        // slash.
        assertEquals("Liechtenstein (/Liechtenstein)", ((TextView) city(cities, 2).itemView).getText().toString());

        // With no match the results are null, which shows the not-found view. Cancel then finishes
        // the screen.
        cities = search("Atlantis");
        assertEquals(View.VISIBLE, cities.findViewById(R.id.not_found).getVisibility());
        cities.findViewById(R.id.cancel_query).performClick();
        assertTrue(cities.isFinishing());
    }

    @Test
    public void pickingACitySavesItAndTheOpenWeatherScreenReloadsIt() throws Exception {
        SharePreferenceUtils.saveString(app, CustomContentView.DEFAULT_WOEID, "900105");
        final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestDevice.idleUntil(() -> text(weather, R.id.city_name).equals("London"));

        WeatherCitiesActivity cities = search("Oslo");
        // The click saves the city's name and woeid and closes the search. The weather screen
        // built earlier is still open and must reload without being rebuilt.
        city(cities, 0).itemView.performClick();
        assertEquals("Oslo", SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_CITY));
        assertEquals("900111", SharePreferenceUtils.getString(app, CustomContentView.DEFAULT_WOEID));
        assertTrue(cities.isFinishing());
        TestDevice.idleUntil(() -> text(weather, R.id.city_name).equals("Oslo"));
    }

    @Test
    public void formatRulesMapDatesWeekdaysAndCodes() {
        // Turns "d MMM yyyy" into a zero-padded month and the day; an unknown month name such as
        // "Dez" is kept as text.
        assertEquals("12 / 17", CustomFormatUtils.formatDate("17 Dec 2026"));
        assertEquals("01 / 9", CustomFormatUtils.formatDate("9 Jan 2027"));
        assertEquals("Dez / 9", CustomFormatUtils.formatDate("9 Dez 2027"));
        // Only three-letter abbreviations map, so a full name gives "".
        assertEquals("Saturday", CustomFormatUtils.formatWeek(app, "Sat"));
        assertEquals("Sunday", CustomFormatUtils.formatWeek(app, "Sun"));
        assertEquals("", CustomFormatUtils.formatWeek(app, "Sunday"));
        // An unknown code falls back to w_na, and the background lookup still returns a value for
        // it.
        assertEquals(R.drawable.w_10, CustomFormatUtils.getWeatherPic("9"));
        assertEquals(R.drawable.w_na, CustomFormatUtils.getWeatherPic("3200"));
        assertTrue(CustomFormatUtils.getWeatherBackground(app, "3200") != null);
    }
}
