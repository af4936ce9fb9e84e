/*
 * Drives CustomSearchActivity under Robolectric against five installed apps, with Calculator and
 * Maps flagged as system apps and Launcher already set up. It checks typed search results, the
 * web-search footer, the recent-apps list, closing the screen and the wallpaper backdrop. The
 * recent list lives in shared preferences under CURRENT_APP_PKGS as comma-terminated package
 * names, newest first. Tests seed that list before open() and read it back after a tap. Rows are
 * read by creating and binding view holders directly, and launches are read from the activity's
 * queue of started intents.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.adapter.ForecastColumnAdapter;
import com.android.launcher3.aboutcustom.adapter.SearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App search and recent apps, over the apps Launcher loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSearchTest {
    private Application app;
    /**
     * Reassigned by each open(); view, type, item and started all act on whichever activity was
     * opened last.
     */
    private CustomSearchActivity search;

    @Before
    public void setUp() throws Exception {
        // Clears the app's process-wide statics first, then points the app's service URL at the
        // local service before any activity starts.
        TestDevice.newProcess();
        TestDevice.useStandInService();
        app = RuntimeEnvironment.getApplication();
        TestDevice.installApp("com.example.mail", "Mail", false);
        TestDevice.installApp("com.google.android.apps.maps", "Maps", true);
        TestDevice.installApp("com.android.calculator2", "Calculator", true);
        TestDevice.installApp("com.example.notes", "Notes", false);
        TestDevice.installApp("com.example.games", "Games", false);
        // Launcher is set up after the installs, so the apps it loads include all five.
        Robolectric.buildActivity(Launcher.class).setup();
    }

    private void open() {
        search = Robolectric.buildActivity(CustomSearchActivity.class).setup().get();
    }

    private View view(int id) {
        return search.findViewById(id);
    }

    /**
     * Setting the text starts the search; the wait returns once the loading view is GONE and fails
     * after 10 s.
     */
    private void type(String text) throws Exception {
        ((EditText) view(R.id.search_content)).setText(text);
        TestDevice.idleUntil(() -> view(R.id.search_loading).getVisibility() == View.GONE);
    }

    /**
     * Creates and binds a fresh holder for one position rather than reading laid-out children, so
     * rows are checked without depending on layout.
     */
    private RecyclerView.ViewHolder item(int id, int position) {
        RecyclerView list = search.findViewById(id);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Pops the next started intent; null means the tap started nothing.
     */
    private Intent started() {
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void typedTextListsMatchingAppsAndTappingOneLaunchesItAndRecordsIt() throws Exception {
        SharePreferenceUtils.saveString(app, CustomSearchActivity.CURRENT_APP_PKGS, "com.example.notes,");
        open();
        // Mixed-case "mA" matches Mail and Maps, so matching ignores case. The count of 3 is those
        // two app rows plus one more row, like the single row in the no-match test.
        type("mA");
        assertEquals(View.VISIBLE, view(R.id.installed).getVisibility());
        assertEquals(View.GONE, view(R.id.recent_container).getVisibility());
        RecyclerView results = search.findViewById(R.id.search_result);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("Mail", ((TextView) item(R.id.search_result, 0).itemView.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Maps", ((TextView) item(R.id.search_result, 1).itemView.findViewById(R.id.app_name)).getText().toString());

        // The tap moves the package to the front of the stored list and keeps the older entries
        // after it, then launches it and closes search.
        item(R.id.search_result, 1).itemView.performClick();
        assertEquals("com.google.android.apps.maps,com.example.notes,",
                SharePreferenceUtils.getString(app, CustomSearchActivity.CURRENT_APP_PKGS));
        assertEquals("com.google.android.apps.maps", started().getComponent().getPackageName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void noMatchShowsNoAppsAndTheFooterSearchesTheWeb() throws Exception {
        open();
        type("zz top");
        // With no match, the no-apps view shows and the installed label hides, leaving one row in
        // the list.
        assertEquals(View.VISIBLE, view(R.id.no_apps).getVisibility());
        assertEquals(View.GONE, view(R.id.installed).getVisibility());
        RecyclerView results = search.findViewById(R.id.search_result);
        assertEquals(1, results.getAdapter().getItemCount());

        TestDevice.idleUntil(() -> view(R.id.search_page) != null);
        view(R.id.search_page).performClick();
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The space in "zz top" reaches the query as %20, so the query is percent-encoded, not
        // form-encoded with '+'.
        assertEquals("https://www.google.com/search?q=zz%20top", web.getDataString());
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyTextBringsBackTheRecentsAndCancelOrBackdropClose() throws Exception {
        SharePreferenceUtils.saveString(app, CustomSearchActivity.CURRENT_APP_PKGS, "com.example.mail,");
        open();
        type("mail");
        // Searching and then clearing the text must restore the recent list and hide the results,
        // not merely start with them shown.
        type("");
        assertEquals(View.VISIBLE, view(R.id.recent_container).getVisibility());
        assertEquals(View.GONE, view(R.id.search_result).getVisibility());
        view(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());

        // A second activity checks that a tap on the backdrop container alone also finishes
        // search.
        open();
        view(R.id.search_container).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void withStoragePermissionTheBackdropIsTheBlurredWallpaper() throws Exception {
        // With read-storage permission the backdrop uses the wallpaper: a 300-pixel-wide bitmap
        // comes back 30 pixels wide, one tenth.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        open();
        Drawable backdrop = view(R.id.search_container).getBackground();
        assertEquals(30, ((BitmapDrawable) backdrop).getBitmap().getWidth());
    }

    @Test
    public void recentsShowFourThenMoreWithSystemIconsAndATapMovesOneFirst() {
        // Five stored packages, but only four show while collapsed. More expands the list to all
        // five, and a second tap brings it back to four only after the main looper has run 400 ms.
        SharePreferenceUtils.saveString(app, CustomSearchActivity.CURRENT_APP_PKGS,
                "com.android.calculator2,com.example.mail,com.example.notes,com.google.android.apps.maps,com.example.games,");
        open();
        RecyclerView recents = search.findViewById(R.id.recent_list);
        assertEquals(4, recents.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.recent_more).getVisibility());
        view(R.id.recent_more).performClick();
        assertEquals(5, recents.getAdapter().getItemCount());
        view(R.id.recent_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, recents.getAdapter().getItemCount());

        // Calculator is first in the stored order and is a system app; its icon is checked by the
        // drawable resource it was created from.
        RecyclerView.ViewHolder calculator = item(R.id.recent_list, 0);
        assertEquals(R.drawable.calculator,
                shadowOf(((ImageView) calculator.itemView.findViewById(R.id.recent_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Calculator", ((TextView) calculator.itemView.findViewById(R.id.recent_name)).getText().toString());

        // Position 2 is notes. The tap moves it to the front and shifts calculator and mail down
        // one, so "calculator,mail,notes,…" becomes "notes,calculator,mail,…".
        item(R.id.recent_list, 2).itemView.performClick();
        assertEquals("com.example.notes,com.android.calculator2,com.example.mail,com.google.android.apps.maps,com.example.games,",
                SharePreferenceUtils.getString(app, CustomSearchActivity.CURRENT_APP_PKGS));
        assertEquals("com.example.notes", started().getComponent().getPackageName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void appsThatLostTheirLauncherEntryOrWereRemovedOpenNothing() throws Exception {
        // The second package is saved but never installed.
        SharePreferenceUtils.saveString(app, CustomSearchActivity.CURRENT_APP_PKGS, "com.example.mail,com.example.gone,");
        open();
        RecyclerView recents = search.findViewById(R.id.recent_list);
        // One holder is bound to mail and then rebound to the missing package, so the empty name
        // shows that the rebind clears the earlier label instead of leaving it.
        RecyclerView.ViewHolder row = recents.getAdapter().createViewHolder(recents, 0);
        recents.getAdapter().bindViewHolder(row, 0);
        recents.getAdapter().bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.recent_name)).getText().toString());
        row.itemView.performClick();
        assertNull(started());

        // Only the notes launcher activity is removed and the package stays installed; the search
        // still yields a first row, but tapping it starts nothing.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.notes", "com.example.notes.Main"));
        type("notes");
        item(R.id.search_result, 0).itemView.performClick();
        assertNull(started());
    }

    @Test
    public void headersAndFootersOfResultsAndForecastsAreInsertedWhereTheyShow() {
        // Both adapters are built on their own, with no activity or list behind them.
        SearchAdapter results = new SearchAdapter(app);
        ForecastColumnAdapter forecasts = new ForecastColumnAdapter(app);
        final List<Integer> inserted = new ArrayList<>();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        };
        results.registerAdapterDataObserver(observer);
        forecasts.registerAdapterDataObserver(observer);
        // Footer first, then header, on each adapter. Every insertion reports start 0: the footer
        // goes onto an adapter with no rows yet, and the header goes ahead of the footer.
        results.addFooter(new View(app));
        results.addHeader(new View(app));
        forecasts.addFooter(new View(app));
        forecasts.addHeader(new View(app));
        assertEquals(Arrays.asList(0, 0, 0, 0), inserted);
    }
}
