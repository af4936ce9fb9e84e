package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher's installed apps, sorted by title. Launcher fills the shared mList, which the
 * app search reads.
 */
public class AlphabeticalAppsList {

    public static AlphabeticalAppsList mList = new AlphabeticalAppsList();

    private List<AppInfo> mApps = new ArrayList<>();

    /**
     * Replaces the list with a sorted copy, so a search running on another thread keeps the list
     * it started with.
     */
    public void setApps(List<AppInfo> apps) {
        List<AppInfo> sorted = new ArrayList<>(apps);
        Collections.sort(sorted, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.title.toString().compareToIgnoreCase(b.title.toString());
            }
        });
        mApps = sorted;
    }

    public List<AppInfo> getApps() {
        return mApps;
    }
}
