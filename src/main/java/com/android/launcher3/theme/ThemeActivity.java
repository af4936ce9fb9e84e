/*
 * Lists every file in the asset folder theme as a wallpaper choice in a grid. A tap saves the
 * chosen position, loads that image at its own size with Glide, and writes it as the system
 * wallpaper on a background thread before closing. initData builds the list once and hands it to
 * ThemeAdapter, and a tap indexes the same list, so grid positions and list entries must stay in
 * step. isLoading lets one tap through, and onDestroy dismisses the progress dialog that tap
 * raises. setThemeWallpaper and initTheme apply a wallpaper without closing, and initIcon saves a
 * hand-built ThemeBean.
 */
package com.android.launcher3.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.theme.adapter.ThemeAdapter;
import com.android.launcher3.theme.bean.ThemeBean;
import com.android.launcher3.util.ThemePreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主题
 */
public class ThemeActivity extends Activity {

    /**
     * These are public static but not final. THEME_CODE keys the chosen grid position and
     * THEME_BEAN keys the bean that initIcon builds.
     */
    public static String THEME_SHARED_PREFERENCE_NAME="theme";
    public static String THEME_CODE="theme_code";
    public static String THEME_BEAN="theme_bean";
    public static String WALLPAPER_ROOT="file:///android_asset/theme/";
    RelativeLayout toolbar;
    GridView gridView;
    ImageView ivBack;
    TextView tvTitle;
    ThemeAdapter themeAdapter;
    /**
     * Filled in initData and shared with the adapter; grid positions index straight into it.
     */
    List<ThemeBean> list = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19–20 only the translucent status flag exists. From API 21 content is laid out
        // under transparent system bars. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The LAYOUT_* flags let the layout extend behind the status and navigation bars while
            // both stay visible.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.theme_activity_list);
        init();
        initData();

    }

    /**
     * Once a tap sets this it stays set, so each screen instance accepts a single choice and then
     * closes.
     */
    boolean isLoading;
    void init() {
        toolbar= findViewById(R.id.toolbar);
        gridView= findViewById(R.id.grid_view);
        ivBack= findViewById(R.id.iv_back);
        tvTitle= findViewById(R.id.tv_title);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog belongs to this window; dismissing it before the window is torn down avoids a
        // leaked-window error.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void initData() {
        themeAdapter = new ThemeAdapter(this);
        gridView.setAdapter(themeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard is taken before any work, so a quick double tap cannot start two
                // loads.
                if(!isLoading){
                    isLoading = true;
                    // The saved value is the list index, so its meaning depends on the order in
                    // which assets.list returned the names.
                    ThemePreferences.getInstance(ThemeActivity.this).storeData(THEME_CODE,position);
                    final ThemeBean themeBean = list.get(position);
                    progressDialog=new ProgressDialog(ThemeActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.set_wallpaper));
                    progressDialog.setCanceledOnTouchOutside(false);
                    // Neither back nor an outside touch can close the dialog, so it stays up until
                    // the screen finishes.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    final WallpaperManager manager = WallpaperManager.getInstance(ThemeActivity.this);
                    String wallpaperUrl=themeBean.getWallpaper();
                    Glide.with(ThemeActivity.this).load(TextUtils.isDigitsOnly(wallpaperUrl) ? Integer.parseInt(wallpaperUrl) : wallpaperUrl).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Glide calls back on the main thread, and setBitmap does blocking
                            // I/O, so the write moves to its own thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        manager.setBitmap(resource);
                                        // finish runs only after setBitmap returns, so the dialog
                                        // covers the whole write before onDestroy dismisses it.
                                        finish();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Like a failed load, a failed write closes the screen.
                                        finish();
                                    }

                                }
                            }).start();


                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed load also closes the screen; with isLoading still set, no
                            // other tile could be tried on this instance.
                            finish();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            // A cleared target means no bitmap will arrive, so the screen closes
                            // as on failure.
                            finish();
                        }
                    });

                }

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives RESULT_CANCELED to a caller that used startActivityForResult.
                // SettingActivity starts this screen with plain startActivity.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        AssetManager assets=getAssets();
        String[] names= null;
        try {
            // assets.list returns bare file names, and each one becomes a bean whose preview and
            // wallpaper share one URI. If listing throws, the grid is shown empty.
            names = assets.list("theme");
            for(String name:names){
                ThemeBean themeBean=new ThemeBean();
                themeBean.setPreviewWallpaper(WALLPAPER_ROOT+name);
                themeBean.setWallpaper(WALLPAPER_ROOT+name);
                list.add(themeBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter gets the same list instance that the tap handler reads.
        themeAdapter.setList(list);
    }

    /**
     * Does the same load-and-set as a grid tap, but with no dialog, no finish and no saved code.
     * The write runs on the thread Glide calls back on.
     */
    public void setThemeWallpaper(final Context context,String url){
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        Glide.with(context).load(TextUtils.isDigitsOnly(url) ? Integer.parseInt(url) : url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    manager.setBitmap(resource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        });
    }

    /**
     * 当第一次引导的时候
     * 设置  系统  背景  主题
     * @param context
     */
    public void initTheme(Context context){
        // Only a stored code of 0 applies the default. Storing -1 first makes later calls skip it,
        // and a grid tap later overwrites it with that position.
        int currentTheme=ThemePreferences.getInstance(context).extractData(THEME_CODE);
        if(currentTheme==0){
            ThemePreferences.getInstance(context).storeData(THEME_CODE,-1);
            setThemeWallpaper(context,WALLPAPER_ROOT+"theme_bg1.jpg");
        }
    }
    /**
     * 2类
     * 1类  主题  图标
     * 2类  背景
     *
     * 代码  方式  设置
     */
    private void initIcon(Context context){
        ThemeBean themeBean=new ThemeBean();
        themeBean.setTitle("IOS 主题");
        themeBean.setSubhead("高仿Ios");
        String wallPaperUrl=WALLPAPER_ROOT+"theme_bg2.jpg";
        themeBean.setWallpaper(wallPaperUrl);
        themeBean.setPreviewWallpaper(wallPaperUrl);
        List<ThemeBean.ThemeAppIconBean> themeAppIconBeans=new ArrayList<>();
        themeBean.setThemeAppIconBeans(themeAppIconBeans);



        // Each entry pairs an icon string, passed to setIcon unchanged, with a keyword and one or
        // more package names. Settings gets an empty keyword.
        String iconId="2130837698";
        addIcon(themeAppIconBeans,iconId,"","com.android.settings");
        iconId="2130837679";
        addIcon(themeAppIconBeans,iconId,"dialer","com.google.android.dialer","com.android.dialer");
        iconId="2130837603";
        addIcon(themeAppIconBeans,iconId,"contacts","com.google.android.contacts","com.android.contacts");
        iconId="2130837600";
        addIcon(themeAppIconBeans,iconId,"camera","com.google.android.GoogleCamera","com.android.camera2");

        iconId="2130837662";
        addIcon(themeAppIconBeans,iconId,"messaging","com.google.android.apps.messaging","com.android.messaging");
        iconId="2130837697";
        addIcon(themeAppIconBeans,iconId,"browser","com.android.chrome","com.browser_llqhz");
        iconId="2130837740";
        addIcon(themeAppIconBeans,iconId,"weather","com.google.android.apps.genie.geniewidget");
        iconId="2130837680";
        addIcon(themeAppIconBeans,iconId,"photos","com.google.android.apps.photos","com.android.gallery3d");
        iconId="2130837599";
        addIcon(themeAppIconBeans,iconId,"calendar","com.google.android.calendar","com.android.calendar");
        iconId="2130837661";
        addIcon(themeAppIconBeans,iconId,"maps","com.google.android.apps.maps");
        iconId="2130837593";
        addIcon(themeAppIconBeans,iconId,"market","com.android.vending","com.market.example");
        iconId="2130837602";
        addIcon(themeAppIconBeans,iconId,"deskclock","com.google.android.deskclock","com.android.deskclock");
        iconId="2130837598";
        addIcon(themeAppIconBeans,iconId,"calculator","com.google.android.calculator","com.android.calculator2");

        // The finished bean, holding 13 icon entries, is saved whole under THEME_BEAN.
        ThemePreferences.getInstance(context).storeData(THEME_BEAN,themeBean);
    }

    /**
     * packageNames is varargs, so one call can list several packages. They are appended to the
     * list getPackageNames returns, so a new ThemeAppIconBean must already hold a modifiable list.
     */
    private void addIcon(List<ThemeBean.ThemeAppIconBean> themeAppIconBeans, String iconId, String keyword, String... packageNames){
        ThemeBean.ThemeAppIconBean themeAppIconBean=new ThemeBean.ThemeAppIconBean();
        themeAppIconBean.setIcon(iconId);
        themeAppIconBean.getPackageNames().addAll(Arrays.asList(packageNames));
        themeAppIconBean.setKeyword(keyword);
        themeAppIconBeans.add(themeAppIconBean);
    }
    private static final String[] PACKAGE_NAME={
            "com.android.fmradio",
            "com.android.email",
            "com.android.music",
            "com.android.gallery3d",
            "com.android.providers.downloads.ui",
            "com.android.browser",
            "com.mediatek.filemanager",
            "com.android.calculator2",
            "com.android.calendar",
            "com.mediatek.camera",
            "com.android.contacts",
            "com.android.deskclock",
            "com.android.dialer",
            "com.android.mms",
            "com.android.settings",
            "com.android.soundrecorder",
            "com.android.stk",
            "com.mediatek.notebook"
    };
}
