/*
 * Full-screen app search over a blurred wallpaper. onCreate shows a grid of recently used
 * packages, read from a comma-separated preference; the more toggle grows it from one row of four
 * to two rows with a height animation. Each edit of the search box cancels any pending search. For
 * non-empty text it starts a 200 ms delayed query that matches app titles from
 * AlphabeticalAppsList and passes the results to SearchAdapter on the main thread, and clearing
 * the text brings the recent grid back. The footer's button opens a web search for the typed text,
 * and tapping the background or cancel closes the screen.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.BlurUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.adapter.RecentAppAdapter;
import com.android.launcher3.aboutcustom.adapter.SearchAdapter;
import com.android.launcher3.aboutcustom.entity.CustomAppInfo;
import com.android.launcher3.allapps.AlphabeticalAppsList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomSearchActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = CustomSearchActivity.class.getSimpleName();
    private LinearLayout searchContainer;
    private EditText searchContent;
    private TextView cancelSearch;
    private RecyclerView searchResult;
    private TextView installed;
    private TextView topNoApps;
    private ImageView searchLoading;
    private AnimationDrawable loadingAnim;
    private LinearLayout recentContainer;
    private TextView recentMore;
    private RecyclerView recentList;
    private RecentAppAdapter mAdapter;
    private SearchAdapter searchAdapter;
    /**
     * Extra height, in pixels, that the recent container gains when the second row of recent apps
     * is shown.
     */
    private int mHiddenHeight;
    /**
     * Whether the recent grid is expanded to eight entries. It is false on each new instance and
     * is flipped by the more/less toggle.
     */
    private boolean hasShowAll;
    /**
     * Collapsed height of the recent container, captured in its first pre-draw pass and used as
     * the base for both height animations.
     */
    private int containerHeight;
    /**
     * Handle of the pending or running search. It is disposed on each edit, on close and in
     * onDestroy, so a stale result does not reach the adapter.
     */
    private Disposable mEditDisposable;
    private View footerView;
    private TextView searchPage;
    /**
     * Shared-preference key for the recent package list, which is stored as names that are each
     * followed by a comma.
     */
    public static final String CURRENT_APP_PKGS = "current_app_pkgs";
    /**
     * Starts empty so that afterTextChanged can test it even when no recent packages were stored.
     */
    private List<String> pkgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        setContentView(R.layout.activity_custom_search);
        searchContainer = findViewById(R.id.search_container);
        searchContent = findViewById(R.id.search_content);
        cancelSearch = findViewById(R.id.cancel_search);
        searchResult = findViewById(R.id.search_result);
        installed = findViewById(R.id.installed);
        topNoApps = findViewById(R.id.no_apps);
        searchLoading = findViewById(R.id.search_loading);
        recentContainer = findViewById(R.id.recent_container);
        recentMore = findViewById(R.id.recent_more);
        recentList = findViewById(R.id.recent_list);
        // The loading image's drawable must be an AnimationDrawable. It is started once here, and
        // each search only toggles its visibility.
        loadingAnim = (AnimationDrawable) searchLoading.getDrawable();
        loadingAnim.start();

        // Without storage permission the wallpaper is not read, and the container keeps its layout
        // background; a recycled bitmap falls back to the unblurred drawable.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            final Drawable wallPaper = WallpaperManager.getInstance(this).getDrawable();
            Bitmap bitmap = ((BitmapDrawable) wallPaper).getBitmap();
            if (!bitmap.isRecycled()) {
                Drawable blurredWallpaper = BlurUtils.doBlur(this, bitmap, 10, 10);
                searchContainer.setBackground(blurredWallpaper);
            } else {
                searchContainer.setBackground(wallPaper);
            }
        }


        searchResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        searchAdapter = new SearchAdapter(this);
        searchResult.setAdapter(searchAdapter);

        // The footer is inflated against the result list for its layout params but not attached;
        // SearchAdapter holds it, and it stays hidden until a search result arrives.
        footerView = LayoutInflater.from(this).inflate(R.layout.search_footer_view, searchResult, false);
        searchPage = footerView.findViewById(R.id.search_page);
        searchAdapter.addFooter(footerView);
        footerView.setVisibility(View.GONE);

        float density = getResources().getDisplayMetrics().density;
        // Converts 80dp to pixels with rounding. At density 2.75 this is 80 × 2.75 + 0.5 = 220.5,
        // which truncates to 220.
        mHiddenHeight = (int) (80 * density + 0.5f);

        String pkgs = SharePreferenceUtils.getString(this, CURRENT_APP_PKGS);
        // A stored value looks like "a,b,c,". A string with no comma holds no complete entry, so
        // the recent section is hidden. The substring drops the trailing comma before the split,
        // which gives [a, b, c].
        if (pkgs.contains(",")) {
            pkgList = Arrays.asList(pkgs.substring(0, pkgs.length() - 1).split(","));
            // The more toggle appears only when there is more than one row of four to reveal.
            recentMore.setVisibility(pkgList.size() > 4 ? View.VISIBLE : View.GONE);
            List<String> subPkgs;
            // Four entries fill one grid row and eight fill two; a list shorter than the limit is
            // shown whole.
            if (hasShowAll) {
                subPkgs = pkgList.size() > 8 ? pkgList.subList(0, 8) : pkgList;
            } else {
                subPkgs = pkgList.size() > 4 ? pkgList.subList(0, 4) : pkgList;
            }
            recentContainer.setVisibility(View.VISIBLE);
            // Scrolling is disabled, so the container height animation, not the user, decides
            // which grid rows are visible.
            recentList.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            mAdapter = new RecentAppAdapter(this, subPkgs);
            recentList.setAdapter(mAdapter);
        } else
            recentContainer.setVisibility(View.GONE);

        searchPage.setOnClickListener(this);
        searchContent.addTextChangedListener(this);
        searchContainer.setOnClickListener(this);
        recentMore.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);

        // The height is read on the first pre-draw, after layout is done. The listener removes
        // itself so that later height changes from the animations do not overwrite the collapsed
        // base.
        recentContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                containerHeight = recentContainer.getHeight();
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditDisposable != null) {
            mEditDisposable.dispose();
            mEditDisposable = null;
        }
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Disposing the previous search first makes typing act as a debounce. Only text left
        // unchanged for 200 ms reaches query, and an older result cannot overwrite a newer one.
        if (mEditDisposable != null) {
            mEditDisposable.dispose();
            mEditDisposable = null;
        }
        if (!TextUtils.isEmpty(s)) {
            recentContainer.setVisibility(View.GONE);
            searchResult.setVisibility(View.VISIBLE);
            searchLoading.setVisibility(View.VISIBLE);
            // The timer and the query run on the io scheduler; results are delivered on the main
            // thread. The text is taken here, on the main thread: an edit before the timer fires
            // disposes this search.
            final String text = s.toString();
            mEditDisposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<Long, ObservableSource<List<CustomAppInfo>>>() {
                        @Override
                        public ObservableSource<List<CustomAppInfo>> apply(final Long aLong) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<List<CustomAppInfo>>() {
                                @Override
                                public void subscribe(ObservableEmitter<List<CustomAppInfo>> e) throws Exception {
                                    e.onNext(query(text));
                                    e.onComplete();
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CustomAppInfo>>() {
                                   @Override
                                   public void accept(List<CustomAppInfo> customAppList) {
                                       // The adapter gets the whole list each time. The footer
                                       // with the web-search button is shown whether or not
                                       // anything matched, while the header switches between the
                                       // installed label and the no-apps message.
                                       searchAdapter.updateApps(customAppList);
                                       footerView.setVisibility(View.VISIBLE);
                                       if (!customAppList.isEmpty()) {
                                           installed.setVisibility(View.VISIBLE);
                                           topNoApps.setVisibility(View.GONE);
                                       } else {
                                           installed.setVisibility(View.GONE);
                                           topNoApps.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       Log.e(TAG, "ScanAllApps: ", throwable);
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       // Completion, not the result, hides the spinner; the query
                                       // emits one list and then completes.
                                       searchLoading.setVisibility(View.GONE);
                                   }
                               }
                    );
        } else {
            // Empty text restores the idle state. The recent grid comes back if any packages were
            // stored; results, labels, footer and spinner are hidden, and the adapter is updated
            // with null.
            recentContainer.setVisibility(pkgList.isEmpty() ? View.GONE : View.VISIBLE);
            searchResult.setVisibility(View.GONE);
            installed.setVisibility(View.GONE);
            topNoApps.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            searchLoading.setVisibility(View.GONE);
            searchAdapter.updateApps(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background or cancel closes the screen. The pending search is disposed
            // first so that its callback does not touch the views of a finishing activity.
            case R.id.search_container:
            case R.id.cancel_search:
                if (mEditDisposable != null) {
                    mEditDisposable.dispose();
                    mEditDisposable = null;
                }
                hideKeyboard(this, searchContent);
                finish();
                break;
            case R.id.recent_more:
                // More expands the grid to two rows, and less collapses it back to one; the label
                // always names the next action.
                hasShowAll = !hasShowAll;
                if (hasShowAll) {
                    recentMore.setText(getResources().getString(R.string.less));
                    showMoreRecent();
                } else {
                    recentMore.setText(getResources().getString(R.string.more));
                    dismissMoreRecent();
                }
                break;
            case R.id.search_page:
                hideKeyboard(this, searchContent);
                // Uri.encode escapes the typed text for the query string, so "a b" becomes
                // "a%20b".
                Uri uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(searchContent.getText().toString()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // The activity finishes after launching the browser, so going back does not return
                // to this search.
                finish();
                break;

        }
    }

    private void showMoreRecent() {
        // The entries are swapped in before the container grows. The second row is then revealed
        // by the 300 ms height change from containerHeight to containerHeight + mHiddenHeight.
        mAdapter.updatePkgs(pkgList.size() >= 8 ? pkgList.subList(0, 8) : pkgList);
        ValueAnimator showAnim = ValueAnimator.ofInt(containerHeight, containerHeight + mHiddenHeight)
                .setDuration(300);
        showAnim.start();
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the container grows, the list is scrolled by the added height to bring the
                // second row into view.
                recentList.smoothScrollBy(0, mHiddenHeight);
            }
        });
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the container's layout params and
                // reapplies them, which triggers a relayout.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = recentContainer.getLayoutParams();
                lp.height = value;
                recentContainer.setLayoutParams(lp);
            }
        });
    }

    private void dismissMoreRecent() {
        // Collapsing runs the same range in reverse. The list is trimmed back to four only when
        // the animation ends, so the second row stays filled while it slides out of view.
        ValueAnimator dismissAnim = ValueAnimator.ofInt(containerHeight + mHiddenHeight, containerHeight)
                .setDuration(300);
        dismissAnim.start();
        dismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAdapter.updatePkgs(pkgList.size() >= 4 ? pkgList.subList(0, 4) : pkgList);
            }
        });
        dismissAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = recentContainer.getLayoutParams();
                lp.height = value;
                recentContainer.setLayoutParams(lp);
            }
        });
    }


    /**
     * Does a case-insensitive substring match of the text against every app title in
     * AlphabeticalAppsList.mList and keeps list order; for "cal", both "Calendar" and "Local
     * Radio" match. Each hit is copied into a CustomAppInfo with its icon wrapped as a drawable,
     * its title and its package name, and isSystemApp == 1 becomes the system flag.
     */
    private List<CustomAppInfo> query(String content) {
        AlphabeticalAppsList list = AlphabeticalAppsList.mList;
        CustomAppInfo customAppInfo;
        List<CustomAppInfo> fitList = new ArrayList<>();
        for (AppInfo appInfo : list.getApps()) {
            if (appInfo.title.toString().toLowerCase().contains(content.toLowerCase())){
                customAppInfo = new CustomAppInfo();
                customAppInfo.setAppIcon(new BitmapDrawable(getResources(), appInfo.iconBitmap));
                customAppInfo.setAppName(appInfo.title.toString());
                customAppInfo.setPkgName(appInfo.componentName.getPackageName());
                customAppInfo.setSystem(appInfo.isSystemApp == 1);
                fitList.add(customAppInfo);
            }
        }
        return fitList;
    }

    /**
     * HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open. Nothing happens if the
     * input service is unavailable.
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
