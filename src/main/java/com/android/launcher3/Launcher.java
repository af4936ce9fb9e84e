/*
 * Shows CustomContentView as the activity's entire content, and while being created it loads the
 * launchable apps, applies the theme and requests the ad app list in the background. The loaded
 * apps go to the shared AlphabeticalAppsList.mList. onResume and onPause forward to the content's
 * callback as onShow and onHide. The ad request's subscription is kept so that onDestroy can
 * cancel a response that is still pending.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.network.RetrofitRequest;
import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.android.launcher3.theme.ThemeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The home screen: it shows the today page, loads the installed apps for the app search, sets the
 * default wallpaper on the first run and stores the ad app list that the today page reads.
 */
public class Launcher extends Activity {

    private static final String TAG = Launcher.class.getSimpleName();

    /**
     * The today page's side of the launcher: onShow when it becomes visible, onHide when it
     * leaves the screen.
     */
    public interface CustomContentCallbacks {
        /**
         * Launcher passes false from onResume.
         */
        void onShow(boolean waitUntilResume);

        void onHide();

        void onScrollProgressChanged(float progress);

        boolean isScrollingAllowed();
    }

    /**
     * This is set in onCreate before onResume or onPause can run, and both of those dereference
     * it.
     */
    private CustomContentView mCustomContent;
    /**
     * Holds the ad request so that onDestroy can dispose it; it is null again after disposal.
     */
    private Disposable mAdDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCustomContent = new CustomContentView(this);
        setContentView(mCustomContent);
        // Runs synchronously on the main thread, so the app list is filled before onCreate
        // returns.
        loadApps();
        new ThemeActivity().initTheme(this);
        // The request runs on an io thread and its result arrives on the main thread. A successful
        // body replaces the string stored under CustomFormatUtils.AD_APPS; a failure leaves the
        // previously stored list unchanged.
        mAdDisposable = RetrofitRequest.getAdApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // string() reads the whole response body as text, and the text is stored
                        // without being parsed.
                        SharePreferenceUtils.saveString(Launcher.this, CustomFormatUtils.AD_APPS, responseBody.string());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged; the error is not retried.
                        Log.e(TAG, "getAdApps: ", throwable);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground tells the today page that it is visible again.
        mCustomContent.getCallBack().onShow(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCustomContent.getCallBack().onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops a late response from being written after the activity
        // is gone; setting the field to null keeps a second onDestroy from disposing it again.
        if (mAdDisposable != null) {
            mAdDisposable.dispose();
            mAdDisposable = null;
        }
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        // Matches every activity declared with MAIN and LAUNCHER, so an app with two such
        // activities produces two AppInfo entries.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            AppInfo info = new AppInfo();
            info.title = ri.loadLabel(pm);
            info.iconBitmap = toBitmap(ri.loadIcon(pm));
            info.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // Reduces the FLAG_SYSTEM bit to the 1 or 0 that AppInfo.isSystemApp holds.
            info.isSystemApp = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
            apps.add(info);
        }
        // setApps sorts its own copy, so this local list is not kept.
        AlphabeticalAppsList.mList.setApps(apps);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, so Math.max gives it a 1×1 bitmap;
        // createBitmap rejects sizes of zero or below.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap so that the drawable scales to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
